package urun.focus.view.lettersortsidebar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into its spelling (pinyin) with pinyin4j.
 */
public class CharacterParser {

    private static CharacterParser sInstance;

    private final HanyuPinyinOutputFormat mFormat;

    private CharacterParser() {
        mFormat = new HanyuPinyinOutputFormat();
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    /**
     * Full pinyin in lower case with no separators, e.g. "北京" gives "beijing". Words in
     * pinyin4j's phrase list take their reading there (e.g. "重庆" gives "chongqing"); other
     * characters are kept as they are.
     */
    public String getSelling(String chs) {
        try {
            return PinyinHelper.toHanYuPinyinString(chs, mFormat, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
            return chs;
        }
    }
}
