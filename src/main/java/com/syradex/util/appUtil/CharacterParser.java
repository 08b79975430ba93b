package com.syradex.util.appUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin, so names can be sorted and grouped by letter.
 */
public class CharacterParser {
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    public CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Each Chinese character becomes its (first) pinyin reading; every other character is kept
     * as it is. For example "微信" gives "weixin" and "3D地图" gives "3Dditu".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                ALog.e("CharacterParser " + e);
            }
            if (readings != null && readings.length > 0) {
                buffer.append(readings[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
