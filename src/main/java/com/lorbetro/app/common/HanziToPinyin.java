/*
 * Splits text into tokens for pinyin matching, using pinyin4j with one shared format: no tone
 * marks and ü written as v. Each character pinyin4j can read becomes its own PINYIN token holding
 * its first reading. Runs of other characters are buffered and flushed as a single UNKNOWN token
 * when a Chinese character or the end of input is reached.
 */
package com.lorbetro.app.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 把字符串拆成 token：每个汉字一个拼音 token（小写、不带声调），其余连续字符合成一个 token
 */
public class HanziToPinyin {

	private static final HanziToPinyin instance = new HanziToPinyin();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private HanziToPinyin() {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public static class Token {
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		// 原文
		public String source;
		// 拼音，非汉字时同原文
		public String target;

		Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder other = new StringBuilder();
		// "ab中c" gives UNKNOWN "ab", PINYIN "中" with target "zhong", then UNKNOWN "c"; a character
		// with several readings keeps only pinyins[0].
		for (char c : input.toCharArray()) {
			String[] pinyins = toPinyin(c);
			if (pinyins == null || pinyins.length == 0) {
				other.append(c);
				continue;
			}
			addOther(tokens, other);
			tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyins[0]));
		}
		// Flushes whatever non-Chinese run is left at the end of input.
		addOther(tokens, other);
		return tokens;
	}

	private String[] toPinyin(char c) {
		try {
			return PinyinHelper.toHanyuPinyinStringArray(c, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// The format is fixed at construction, so the checked exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	private static void addOther(ArrayList<Token> tokens, StringBuilder other) {
		if (other.length() > 0) {
			tokens.add(new Token(Token.UNKNOWN, other.toString(), other.toString()));
			// Reset so the next run starts empty.
			other.setLength(0);
		}
	}

}
