/*
 * Turns v2 API JSON responses into VideoEntity lists and formats the time between two dates as a
 * relative-age label. parseResponseAPIVersion_2 reads the response's "data" array and passes each
 * record to parseV2, which copies fields onto a new entity and uses getLength to build a readable
 * duration. The three getDatedifference variants share one cascade of thresholds: 43200 minutes (a
 * 30-day month), 1440 minutes (a day) and 60 minutes (an hour). They differ only in unit labels
 * and in whether seconds are reported. The getDatediffSearchV2 overloads get a Date, by parsing a
 * string or taking one directly, and delegate to the short form; no state is shared between calls.
 */
package com.solrovia.util;

import android.annotation.SuppressLint;

import com.solrovia.logging.Logger;
import com.solrovia.model.VideoEntity;
import com.solrovia.model.enums.SourceType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains helper methods for parsing the v2 API json objects and formatting relative dates.
 * 
 */
public final class ParseUtil {

    

    /**
     * Copies one record's fields onto ve; every key read here must be present with a matching
     * type, otherwise a JSONException leaves this method and reaches the caller's catch.
     */
    private static void parseV2(JSONObject rec, VideoEntity ve, int pageNumber, int i, boolean imageLoad)
                throws JSONException {
            String title = rec.getString("title");
            String imgUrl = rec.getString("thumbnail");
            ve.setTitle(title);
            ve.setImageUrl(imgUrl);

            // Capture the globalId and the remote ID (remoteId)
            String gou = rec.getString("id");
            ve.setGlobalId(gou);
            ve.setRemoteId(rec.getString("remoteId"));

            String duration = rec.getString("duration");
            // A non-integer duration only leaves lengthInSeconds unset at this step; the exception
            // is swallowed.
            try {
                int lis = Integer.parseInt(duration);
                ve.setLengthInSeconds(lis);
            } catch (Exception exp) {

            }

            ve.setWatchLater(rec.getBoolean("isWatchLater"));
            ve.setBuilderComments(rec.getInt("builderComments"));
            // getLength parses the same string again and needs an integer; otherwise a
            // NumberFormatException leaves parseV2 and stops the caller's loop.
            String length = getLength(duration);
            ve.setLength(length);

            ve.setMemed(rec.getString("membed"));
            ve.setDescription(rec.getString("description"));
            String source = rec.getString("url");
            ve.setUrl(source);
            ve.setLikes(rec.getInt("likes"));

            ve.setViews(rec.getInt("views"));
            ve.setDislikes(rec.getInt("dislikes"));
            ve.setComments(rec.getInt("comments"));
            ve.setFriendlyTime(rec.getString("friendlyTime"));
            ve.setUrl(rec.getString("url"));
            // The url and sourceURL fields both receive the record's "url" value.
            ve.setSourceURL(rec.getString("url"));
            ve.setPageNumber(pageNumber);
            // Position within the page is 1-based, so the record at index 0 gets 1.
            ve.setNumberInLot(i + 1);
            ve.setShareUrl(rec.getString("share_url"));
            // valueOf throws IllegalArgumentException unless the string exactly matches a
            // SourceType constant name.
            ve.setSourceType(SourceType.valueOf(rec.getString("sourceType")));
            ve.setPubDate(rec.getString("publishdate"));
        }

    /**
     * Compute the short relative age (months, days, hours, minutes or seconds) between the start date and now.
     * 
     * @param startDate
     * @param currentDate
     * @return
     */
    public static String getDatedifference(java.util.Date startDate, Date currentDate) {
        String lastUpdated = null;
        if (null != startDate) {
            // Positive only when startDate is before currentDate; a later startDate makes every
            // check below fail, so null is returned. A null currentDate throws
            // NullPointerException.
            long diffInMillies = currentDate.getTime() - startDate.getTime();
            long diffinSec = TimeUnit.SECONDS.convert(diffInMillies, TimeUnit.MILLISECONDS);
            long diffinMin = diffinSec / 60;
            // Example: 100000 minutes / 43200 = 2, giving "2M"; both branches produce the same
            // text.
            if (diffinMin / (43200) > 0) {
                long temp = diffinMin / 43200;
                if (temp < 2)
                    lastUpdated = temp + "M";
                else
                    lastUpdated = temp + "M";
            } else {
                // diffInHour holds whole days here, for example 3000 minutes / 1440 = 2, giving
                // "2d".
                long diffInHour = diffinMin / 1440;
                if (diffInHour > 0) {
                    if (diffInHour < 2)
                        lastUpdated = diffInHour + "d";
                    else
                        lastUpdated = diffInHour + "d";
                } else {
                    long diffInhours = diffinMin / 60;
                    if (diffInhours > 0) {

                        if (diffInhours < 2)
                            lastUpdated = diffInhours + "h";
                        else
                            lastUpdated = diffInhours + "h";

                    } else {

                        // Example: 90 seconds gives diffinMin 1 and "1m", while 45 seconds gives
                        // diffinMin 0 and falls through to "45s"; a difference of zero seconds
                        // leaves null.
                        if (diffinMin > 0) {
                            if (diffinMin < 2)
                                lastUpdated = diffinMin + "m";
                            else
                                lastUpdated = diffinMin + "m";
                        } else {
                            if (diffinSec > 0)
                                if (diffinSec < 2)
                                    lastUpdated = diffinSec + "s";
                                else
                                    lastUpdated = diffinSec + "s";
                        }

                    }

                }

            }

        }
        return lastUpdated;

    }
    /**
     * Same cascade as getDatedifference, but each unit gets a space and a capitalised word,
     * singular for 1 and plural otherwise. For example, 1 day gives "1 Day" and 5 hours gives "5
     * Hours".
     */
    public static String getDatedifferenceRSS(java.util.Date startDate, Date currentDate) {
        String lastUpdated = null;
        if (null != startDate) {
            long diffInMillies = currentDate.getTime() - startDate.getTime();
            long diffinSec = TimeUnit.SECONDS.convert(diffInMillies, TimeUnit.MILLISECONDS);
            long diffinMin = diffinSec / 60;
            if (diffinMin / (43200) > 0) {
                long temp = diffinMin / 43200;
                if (temp < 2)
                	lastUpdated = temp + " Month";
                else
                	lastUpdated = temp + " Months";
            } else {
                long diffInHour = diffinMin / 1440;
                if (diffInHour > 0) {
                    if (diffInHour < 2)
                        lastUpdated = diffInHour + " Day";
                    else
                        lastUpdated = diffInHour + " Days";
                } else {
                    long diffInhours = diffinMin / 60;
                    if (diffInhours > 0) {

                        if (diffInhours < 2)
                            lastUpdated = diffInhours + " Hour";
                        else
                            lastUpdated = diffInhours + " Hours";

                    } else {

                        if (diffinMin > 0) {
                            if (diffinMin < 2)
                                lastUpdated = diffinMin + " Minute";
                            else
                                lastUpdated = diffinMin + " Minutes";
                        } else {
                            if (diffinSec > 0)
                                if (diffinSec < 2)
                                    lastUpdated = diffinSec + " Second";
                                else
                                    lastUpdated = diffinSec + " Seconds";
                        }

                    }

                }

            }

        }
        return lastUpdated;

    }
    /**
     * Minutes are taken straight from milliseconds and there is no seconds branch, so any
     * difference under one minute (e.g. 30 seconds) returns null. Labels are lowercase with
     * singular and plural forms.
     */
    public static String getDatedifferenceSocial(java.util.Date startDate, Date currentDate) {
        String lastUpdated = null;
        if (null != startDate) {
            long diffInMillies = currentDate.getTime() - startDate.getTime();
            long diffinMin = diffInMillies / (1000*60);
            if (diffinMin / (43200) > 0) {
                long temp = diffinMin / 43200;
                if (temp < 2)
                	lastUpdated = temp + " month";
                else
                	lastUpdated = temp + " months";
            } else {
                long diffInHour = diffinMin / 1440;
                if (diffInHour > 0) {
                    if (diffInHour < 2)
                        lastUpdated = diffInHour + " day";
                    else
                        lastUpdated = diffInHour + " days";
                } else {
                    long diffInhours = diffinMin / 60;
                    if (diffInhours > 0) {

                        if (diffInhours < 2)
                            lastUpdated = diffInhours + " hour";
                        else
                            lastUpdated = diffInhours + " hours";

                    } else {

                        if (diffinMin > 0) {
                            if (diffinMin < 2)
                                lastUpdated = diffinMin + " minute";
                            else
                                lastUpdated = diffinMin + " minutes";
                        }
                    }
                }
            }
        }
        return lastUpdated;
    }

    /**
     * Compute the short relative age between the date passed in the v2 api format and now.
     * 
     * @param pubDate
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDatediffSearchV2(String pubDate) {
        String lastUpdated = null;

        // A new formatter is built on each call, and times are read in the Zulu zone rather than
        // the device default.
        SimpleDateFormat dalmevex_v2_formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sss");
        dalmevex_v2_formatter.setTimeZone(TimeZone.getTimeZone("Zulu"));
        // A null or unparseable string is caught here, and null is returned.
        try {
            Date oldDate = dalmevex_v2_formatter.parse(pubDate);
            Date currentDate = new Date();
            lastUpdated = getDatedifference(oldDate, currentDate);
        } catch (Exception exp) {

        }
        return lastUpdated;
    }

    /**
     * A null pubDate reaches getDatedifference, which returns null for it.
     */
    public static String getDatediffSearchV2(java.util.Date pubDate) {
        String lastUpdated = null;

        try {
            Date oldDate = pubDate;
            Date currentDate = new Date();
            lastUpdated = getDatedifference(oldDate, currentDate);
        } catch (Exception exp) {

        }

        return lastUpdated;

    }

    /**
     * Function to parse the response of the v2 API. Reads the "data" array and builds one
     * VideoEntity per record, skipping duplicates.
     * 
     * @param restResponse
     *            - The json response as a string.
     * @param pageNumber
     *            - The page number set on each entity
     * @return
     * @throws JSONException
     */

    public static List<VideoEntity> parseResponseAPIVersion_2(String restResponse, int pageNumber) throws JSONException {

        // Exceptions inside the try are caught, so the caller gets the entities built before any
        // failure, or an empty list.
        List<VideoEntity> videoEntities = new ArrayList<VideoEntity>();

        try {

            JSONObject parent = new JSONObject(restResponse);
            // "completedIn" is only logged, but it must be present: a missing key throws before
            // any record is read.
            int completedIn = parent.getInt("completedIn");
            Logger.log("" + completedIn);
            JSONArray jsonResponse = parent.getJSONArray("data");
            for (int i = 0; i < jsonResponse.length(); i++) {
                JSONObject rec = jsonResponse.getJSONObject(i);
                VideoEntity ve = new VideoEntity();
                parseV2(rec, ve, pageNumber, i,false);

                // Duplicates are decided by VideoEntity.equals and the first occurrence is kept.
                // Kept records retain their original numberInLot, so the numbering can skip
                // values.
                if (!videoEntities.contains(ve)) {
                    videoEntities.add(ve);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return videoEntities;

    }

    /**
     * Construct the length in a readable pattern. 300 -> 5min 0s, 1000 -> 16min 40s, 3700 -> 1hrs 1min 40s
     * 
     * @param lengthInseconds
     * @return
     */
    public static String getLength(String lengthInseconds) {
        // Example: 3700 gives minutes 61 and seconds 40, then hrs 1 and minutes 1, producing "1hrs
        // 1min 40s". A null or non-integer string throws NumberFormatException.
        StringBuilder builder = new StringBuilder();
        int hrs = 0;
        int minutes = Integer.parseInt(lengthInseconds) / 60;
        int seconds = Integer.parseInt(lengthInseconds) % 60;

        hrs = minutes / 60;
        minutes = minutes % 60;

        // Only an input of exactly 0 gives "Unavailable"; under an hour, the hour part is omitted,
        // e.g. 300 gives "5min 0s".
        if (Integer.parseInt(lengthInseconds) == 0) {
            builder.append("Unavailable");
        } else if (hrs > 0) {
            builder.append(Integer.toString(hrs)).append("hrs ").append(Integer.toString(minutes)).append("min ")
                    .append(Integer.toString(seconds)).append("s");

        } else {
            builder.append(Integer.toString(minutes)).append("min ")
                    .append(Integer.toString(seconds)).append("s");
        }

        return builder.toString();
    }
}
