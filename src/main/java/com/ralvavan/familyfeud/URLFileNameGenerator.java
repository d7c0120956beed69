package com.ralvavan.familyfeud;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class URLFileNameGenerator implements FileNameGenerator {
	private final Md5FileNameGenerator mGenerator = new Md5FileNameGenerator();

	@Override
	public String generate(String imageUri) {
		return imageUri == null ? null
				: mGenerator.generate(imageUri.replaceFirst(
						"https?:\\/\\/", ""));
	}
}
