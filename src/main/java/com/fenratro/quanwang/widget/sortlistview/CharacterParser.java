/*
 * Converts text one char at a time. getPinyin sends each non-ASCII char to getSyllable, which
 * encodes it in GB2312 and folds the two bytes into one signed code. It then binary-searches
 * PY_VALUES for the last start not above that code and returns the PY_STRINGS entry at the same
 * index. The two arrays are parallel and sorted, so an entry added to one needs its partner at the
 * same index in the other, and PY_VALUES must stay ascending for binarySearch. All lookup data is
 * static and final, so the one shared instance from getInstance keeps nothing between calls.
 */
package com.fenratro.quanwang.widget.sortlistview;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Turns Chinese text into lower-case pinyin without tones, such as "张三" into "zhangsan".
 * GB2312 orders its first-level characters (0xB0A1 to 0xD7F9) by pinyin, so the syllable of a
 * character is found from its GB2312 code: each syllable below starts at the code given beside it
 * (high byte * 256 + low byte - 65536). Characters outside that block, and anything that is not
 * Chinese, are kept as they are.
 */
public class CharacterParser {

    /**
     * Looked up once at class load; Charset.forName throws if the platform lacks GB2312, which
     * would fail class initialization.
     */
    private static final Charset GB2312 = Charset.forName("GB2312");

    /** First GB2312 code of each syllable, ascending. */
    private static final int[] PY_VALUES = {
            -20319, -20317, -20304, -20295, -20292, -20283, -20265, -20257, -20242, -20230,
            -20051, -20036, -20032, -20026, -20002, -19990, -19986, -19982, -19976, -19805,
            -19786, -19775, -19774, -19763, -19756, -19751, -19746, -19741, -19739, -19728,
            -19725, -19715, -19540, -19531, -19525, -19515, -19500, -19484, -19479, -19467,
            -19289, -19288, -19281, -19275, -19270, -19263, -19261, -19249, -19243, -19242,
            -19238, -19235, -19227, -19224, -19218, -19212, -19038, -19023, -19018, -19006,
            -19003, -18996, -18977, -18961, -18952, -18783, -18774, -18773, -18763, -18755,
            -18741, -18735, -18731, -18722, -18710, -18697, -18696, -18526, -18518, -18501,
            -18490, -18478, -18463, -18448, -18447, -18446, -18239, -18237, -18231, -18220,
            -18211, -18201, -18184, -18183, -18181, -18012, -17997, -17988, -17970, -17964,
            -17961, -17950, -17947, -17931, -17928, -17922, -17759, -17752, -17733, -17730,
            -17721, -17703, -17701, -17697, -17692, -17683, -17676, -17496, -17487, -17482,
            -17468, -17454, -17433, -17427, -17417, -17202, -17185, -16983, -16970, -16942,
            -16915, -16733, -16708, -16706, -16689, -16664, -16657, -16647, -16474, -16470,
            -16465, -16459, -16452, -16448, -16433, -16429, -16427, -16423, -16419, -16412,
            -16407, -16403, -16401, -16393, -16220, -16216, -16212, -16205, -16202, -16187,
            -16180, -16171, -16169, -16158, -16155, -15959, -15958, -15944, -15933, -15920,
            -15915, -15903, -15889, -15878, -15707, -15701, -15681, -15667, -15661, -15659,
            -15652, -15640, -15631, -15625, -15454, -15448, -15436, -15435, -15419, -15416,
            -15408, -15394, -15385, -15377, -15375, -15369, -15363, -15362, -15183, -15180,
            -15165, -15158, -15153, -15150, -15149, -15144, -15143, -15141, -15140, -15139,
            -15128, -15121, -15119, -15117, -15110, -15109, -14941, -14937, -14933, -14930,
            -14929, -14928, -14926, -14922, -14921, -14914, -14908, -14902, -14894, -14889,
            -14882, -14873, -14871, -14857, -14678, -14674, -14670, -14668, -14663, -14654,
            -14646, -14645, -14630, -14594, -14429, -14407, -14399, -14384, -14379, -14368,
            -14355, -14353, -14345, -14170, -14159, -14151, -14149, -14145, -14140, -14137,
            -14135, -14125, -14123, -14122, -14112, -14109, -14099, -14097, -14094, -14092,
            -14090, -14087, -14083, -13917, -13914, -13910, -13907, -13906, -13905, -13896,
            -13894, -13878, -13870, -13859, -13847, -13831, -13658, -13611, -13601, -13406,
            -13404, -13400, -13398, -13395, -13391, -13387, -13383, -13367, -13359, -13355,
            -13343, -13340, -13329, -13326, -13318, -13147, -13138, -13120, -13107, -13096,
            -13095, -13091, -13076, -13068, -13063, -13060, -12888, -12875, -12871, -12860,
            -12858, -12852, -12849, -12838, -12831, -12829, -12812, -12802, -12607, -12597,
            -12594, -12585, -12556, -12359, -12346, -12320, -12300, -12120, -12099, -12089,
            -12074, -12067, -12058, -12039, -11867, -11861, -11847, -11831, -11798, -11781,
            -11604, -11589, -11536, -11358, -11340, -11339, -11324, -11304, -11097, -11077,
            -11067, -11055, -11052, -11045, -11041, -11038, -11024, -11020, -11019, -11018,
            -11014, -10838, -10832, -10815, -10800, -10790, -10780, -10764, -10587, -10544,
            -10533, -10519, -10331, -10329, -10328, -10322, -10315, -10309, -10307, -10296,
            -10281, -10274, -10270, -10262, -10260, -10256, -10254
    };

    /** The syllable that starts at the code of the same index in PY_VALUES. */
    private static final String[] PY_STRINGS = {
            "a", "ai", "an", "ang", "ao", "ba", "bai", "ban", "bang", "bao",
            "bei", "ben", "beng", "bi", "bian", "biao", "bie", "bin", "bing", "bo",
            "bu", "ca", "cai", "can", "cang", "cao", "ce", "ceng", "cha", "chai",
            "chan", "chang", "chao", "che", "chen", "cheng", "chi", "chong", "chou", "chu",
            "chuai", "chuan", "chuang", "chui", "chun", "chuo", "ci", "cong", "cou", "cu",
            "cuan", "cui", "cun", "cuo", "da", "dai", "dan", "dang", "dao", "de",
            "deng", "di", "dian", "diao", "die", "ding", "diu", "dong", "dou", "du",
            "duan", "dui", "dun", "duo", "e", "en", "er", "fa", "fan", "fang",
            "fei", "fen", "feng", "fo", "fou", "fu", "ga", "gai", "gan", "gang",
            "gao", "ge", "gei", "gen", "geng", "gong", "gou", "gu", "gua", "guai",
            "guan", "guang", "gui", "gun", "guo", "ha", "hai", "han", "hang", "hao",
            "he", "hei", "hen", "heng", "hong", "hou", "hu", "hua", "huai", "huan",
            "huang", "hui", "hun", "huo", "ji", "jia", "jian", "jiang", "jiao", "jie",
            "jin", "jing", "jiong", "jiu", "ju", "juan", "jue", "jun", "ka", "kai",
            "kan", "kang", "kao", "ke", "ken", "keng", "kong", "kou", "ku", "kua",
            "kuai", "kuan", "kuang", "kui", "kun", "kuo", "la", "lai", "lan", "lang",
            "lao", "le", "lei", "leng", "li", "lia", "lian", "liang", "liao", "lie",
            "lin", "ling", "liu", "long", "lou", "lu", "lv", "luan", "lve", "lun",
            "luo", "ma", "mai", "man", "mang", "mao", "me", "mei", "men", "meng",
            "mi", "mian", "miao", "mie", "min", "ming", "miu", "mo", "mou", "mu",
            "na", "nai", "nan", "nang", "nao", "ne", "nei", "nen", "neng", "ni",
            "nian", "niang", "niao", "nie", "nin", "ning", "niu", "nong", "nu", "nv",
            "nuan", "nve", "nuo", "o", "ou", "pa", "pai", "pan", "pang", "pao",
            "pei", "pen", "peng", "pi", "pian", "piao", "pie", "pin", "ping", "po",
            "pou", "pu", "qi", "qia", "qian", "qiang", "qiao", "qie", "qin", "qing",
            "qiong", "qiu", "qu", "quan", "que", "qun", "ran", "rang", "rao", "re",
            "ren", "reng", "ri", "rong", "rou", "ru", "ruan", "rui", "run", "ruo",
            "sa", "sai", "san", "sang", "sao", "se", "sen", "seng", "sha", "shai",
            "shan", "shang", "shao", "she", "shen", "sheng", "shi", "shou", "shu", "shua",
            "shuai", "shuan", "shuang", "shui", "shun", "shuo", "si", "song", "sou", "su",
            "suan", "sui", "sun", "suo", "ta", "tai", "tan", "tang", "tao", "te",
            "teng", "ti", "tian", "tiao", "tie", "ting", "tong", "tou", "tu", "tuan",
            "tui", "tun", "tuo", "wa", "wai", "wan", "wang", "wei", "wen", "weng",
            "wo", "wu", "xi", "xia", "xian", "xiang", "xiao", "xie", "xin", "xing",
            "xiong", "xiu", "xu", "xuan", "xue", "xun", "ya", "yan", "yang", "yao",
            "ye", "yi", "yin", "ying", "yo", "yong", "you", "yu", "yuan", "yue",
            "yun", "za", "zai", "zan", "zang", "zao", "ze", "zei", "zen", "zeng",
            "zha", "zhai", "zhan", "zhang", "zhao", "zhe", "zhen", "zheng", "zhi", "zhong",
            "zhou", "zhu", "zhua", "zhuai", "zhuan", "zhuang", "zhui", "zhun", "zhuo", "zi",
            "zong", "zou", "zu", "zuan", "zui", "zun", "zuo"
    };

    /** One past the last first-level code (0xD7F9). */
    private static final int LEVEL1_END = -10246;

    /**
     * Created eagerly when the class loads, and every caller shares this instance.
     */
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * Returns the pinyin of every character of the text joined together, "#" for null or empty
     * text.
     */
    public String getPinyin(String text) {
        // Null and empty both give "#", never an empty string, so callers always get at least one
        // character back.
        if (text == null || text.length() == 0) {
            return "#";
        }
        // The result can be longer than the input, since one character becomes a whole syllable,
        // and adjacent syllables are joined with no separator.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String syllable = null;
            // ASCII letters, digits and punctuation skip the GB2312 lookup and are kept with their
            // case, so "Tom" stays "Tom".
            if (c > 0x7F) {
                syllable = getSyllable(c);
            }
            // A null syllable means the char is not a first-level GB2312 character, so the char
            // itself is appended unchanged.
            if (syllable != null) {
                builder.append(syllable);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Gives the same result as getPinyin under another name.
     */
    public String getSpelling(String text) {
        return getPinyin(text);
    }

    /**
     * The syllable of one character, or null when it is not a first-level GB2312 character.
     */
    private String getSyllable(char c) {
        // A first-level character encodes to exactly two bytes; a char GB2312 cannot encode comes
        // back as the charset's replacement bytes instead.
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // Anything not exactly two bytes long, such as an ASCII char, is treated as not Chinese
        // here.
        if (bytes.length != 2) {
            return null;
        }
        // Java bytes are signed, so & 0xFF restores 0 to 255 before combining, and subtracting
        // 65536 moves the code onto the negative scale of PY_VALUES; bytes 0xB0 and 0xA1 give 176
        // * 256 + 161 - 65536 = -20319, the first entry.
        int code = (bytes[0] & 0xFF) * 256 + (bytes[1] & 0xFF) - 65536;
        // Two-byte codes below -20319 (0xB0A1) or at -10246 and above lie outside the
        // pinyin-ordered block, such as GB2312 symbols or second-level characters, and are kept as
        // they are.
        if (code < PY_VALUES[0] || code >= LEVEL1_END) {
            return null;
        }
        // An exact hit on a start code returns its index directly, so -20317 gives index 1.
        int index = Arrays.binarySearch(PY_VALUES, code);
        // Between two starts, binarySearch gives -(insertion point) - 1; the syllable is the one
        // starting just before.
        if (index < 0) {
            // Example: -20310 lies between -20317 and -20304, so binarySearch returns -(2) - 1 =
            // -3, and -(-3) - 2 = 1 gives "ai"; the range check above rules out codes before the
            // first start, so the index never becomes -1.
            index = -index - 2;
        }
        // Codes from the last start, -10254, up to -10247 get insertion point 397, the array
        // length, so they map to the final entry "zuo".
        return PY_STRINGS[index];
    }
}
