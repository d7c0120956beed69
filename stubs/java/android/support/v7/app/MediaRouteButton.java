/*
 * Plain stand-in for the support-v7 MediaRouteButton (Google's Maven only): a button that the
 * screen shows or hides as cast routes come and go.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MediaRouteButton extends ImageButton {
    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
