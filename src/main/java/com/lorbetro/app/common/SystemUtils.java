/*
 * Reads screen metrics and converts between pixel units using the injected application's
 * resources. It also derives pinyin initials or full pinyin for Chinese text through
 * HanziToPinyin. The app field is filled by SystemUtils_ when an instance is created, so every
 * method needs an instance obtained through that subclass.
 */
package com.lorbetro.app.common;

import android.util.DisplayMetrics;

import com.lorbetro.app.app.MyApplication;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

@EBean
public class SystemUtils {
	@App
	MyApplication app;

	public int getScreenWidth() {
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public float getScreenDensity() {
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		return dm.density;
	}

	public int dip2px(float pxValue) {
		final float scale = getScreenDensity();
		// Adding 0.5 before the int cast rounds to nearest for positive values: 11 at density 1.5
		// gives 16.5 + 0.5 = 17.
		return (int) (pxValue * scale + 0.5);

	}

	public int px2sp(float pxValue) {
		float fontScale = app.getResources().getDisplayMetrics().scaledDensity;
		// Divides by scaledDensity, which includes the user's font size setting: 30 px at 2.0
		// gives 15 + 0.5 = 15.5, cast to 15.
		return (int) (pxValue / fontScale + 0.5f);
	}

	public int px2sp(int dimenId) {
		float fontScale = app.getResources().getDisplayMetrics().scaledDensity;
		return (int) (app.getResources().getDimensionPixelSize(dimenId)
				/ fontScale + 0.5f);
	}

	public String getDiskCacheDir() {
		return FileUtils.getDiskCacheDir(app);
	}

	public String getFirstPinYin(String str) {
		List<Locale> availableLocales = Arrays.asList(Collator
				.getAvailableLocales());
		String pinYin = str;
		// Conversion runs only when the Collator reports Locale.CHINA; otherwise, or when no
		// tokens come back, the input is returned unchanged.
		if (availableLocales.contains(Locale.CHINA)) {
			final HanziToPinyin hanziToPinyin = HanziToPinyin.getInstance();
			ArrayList<HanziToPinyin.Token> tokens = hanziToPinyin.get(str);
			if (tokens != null && tokens.size() != 0) {
				StringBuffer sb = new StringBuffer();
				for (HanziToPinyin.Token token : tokens) {
					// A pinyin token gives its first letter and any other token becomes "#", so
					// the result has one character per token.
					if (HanziToPinyin.Token.PINYIN == token.type) {
						sb.append(token.target.charAt(0));
					} else {
						sb.append("#");
					}
				}
				pinYin = sb.toString();
			}
		}
		return pinYin;
	}

	public String getFullPinYin(String str) {
		List<Locale> availableLocales = Arrays.asList(Collator
				.getAvailableLocales());
		String pinYin = str;
		if (availableLocales.contains(Locale.CHINA)) {
			final HanziToPinyin hanziToPinyin = HanziToPinyin.getInstance();
			ArrayList<HanziToPinyin.Token> tokens = hanziToPinyin.get(str);
			if (tokens != null && tokens.size() != 0) {
				StringBuffer sb = new StringBuffer();
				for (HanziToPinyin.Token token : tokens) {
					if (token.type == HanziToPinyin.Token.PINYIN) {
						sb.append(token.target);
					} else {
						// Non-pinyin tokens keep their source text, so Latin letters and digits
						// pass through unchanged.
						sb.append(token.source);
					}
				}
				pinYin = sb.toString();
			}
		}
		return pinYin;
	}

}
