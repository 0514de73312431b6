/*
 * Sorts songs for display by the first character of their names. sortArrayList splits the list
 * into five buckets (digit, lowercase letter, uppercase letter, CJK ideograph, anything else),
 * sorts each bucket with comparatorArrayList, and joins them as digits, lowercase, uppercase,
 * Chinese, other. comparatorArrayList compares only getFirstSpell of each name, which runs the
 * first character through cn2FirstSpell. So Chinese names are ordered by the first letter of the
 * pinyin of their first character, and ASCII names by that character itself. Names that tie on
 * this one-letter key keep their incoming relative order, since Collections.sort is stable.
 */
package com.dravovel.lhyt.util;

import com.dravovel.lhyt.mode.SingleSong;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 排序
 * 
 */

public class SortListUtil {
    
	/**
	 * 根据拼音顺序排序
	 * @param list
	 * @return
	 */
    public static List<SingleSong> sortArrayList(List<SingleSong> list) {
    	
        // Each pattern matches exactly one character, because it is only applied to the
        // one-character prefix of a name; the Chinese range covers the basic CJK Unified
        // Ideographs block.
        String regex_chinese = "[\u4e00-\u9fa5]";
        String regex_english = "[a-z]";
        String regex_english_big = "[A-Z]";
        String regex_num = "[0-9]";
        
        List<SingleSong> chlist = new ArrayList<SingleSong>(); //所有中文顺列表
        List<SingleSong> egslist = new ArrayList<SingleSong>(); //所有字母小写顺列表
        List<SingleSong> egblist = new ArrayList<SingleSong>(); //所有字母大写顺列表
        List<SingleSong> numlist = new ArrayList<SingleSong>(); //所有数字顺列表
        List<SingleSong> otherlist = new ArrayList<SingleSong>();
        
        for (int i = 0; i < list.size(); i++) { //把所有分类到五个列表
            // An empty song name makes substring(0, 1) throw StringIndexOutOfBoundsException, so
            // every name needs at least one character. The passed list itself is not reordered;
            // only the new bucket lists are sorted.
            String temp = list.get(i).getSongName().toString().substring(0, 1);
            if (temp.matches(regex_chinese)) chlist.add(list.get(i));
            else if (temp.matches(regex_english)) egslist.add(list.get(i));
            else if (temp.matches(regex_english_big)) egblist.add(list.get(i));
            else if (temp.matches(regex_num)) numlist.add(list.get(i));
            else otherlist.add(list.get(i));
        }
        comparatorArrayList(chlist); //中文排序
        comparatorArrayList(numlist); //数字排序
        comparatorArrayList(egslist); //英文小写排序
        comparatorArrayList(egblist); //英文大写排序
        comparatorArrayList(otherlist); //其他排序
        List<SingleSong> arrayList = new ArrayList<SingleSong>();
        // The order of these addAll calls, not the order of the sort calls above, fixes the
        // output: "2046", "abc", "Bad", a name starting with 中 and "(live)" come out in that
        // order.
        arrayList.addAll(numlist);
        arrayList.addAll(egslist);
        arrayList.addAll(egblist);
        arrayList.addAll(chlist);
        arrayList.addAll(otherlist);
        return arrayList;
    }
    

    /**
     * 字符串中的汉字转换成拼音首字母，其他字符原样保留
     * @param chinese
     * @return
     */
    public static String cn2FirstSpell(String chinese) {
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = 
        		new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        for (int i = 0; i < arr.length; i++) {
            // Characters above 128 are looked up as Chinese; everything at or below 128, including
            // 128 itself, is copied unchanged.
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    // A character with no pinyin reading gives null and is dropped. For a
                    // character with several readings only the first reading is used, and only its
                    // first letter, so 中 (zhong) contributes 'z'.
                    if (temp != null) {
                    	pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A format error is only printed, and that character is left out of the
                    // result.
                    e.printStackTrace();
                }
            } else { //英文直接返回
                pybf.append(arr[i]);
            }
        }
        return pybf.toString().replaceAll("//W", "").trim();
    }
    
    public static String getFirstSpell (String value) {
    	// Only the first character is converted, so this key is one letter for Chinese and ASCII
    	// names and empty for a non-ASCII character without pinyin.
    	return cn2FirstSpell(value.substring(0, 1));
    }

    /**
     * 对字符串列表按照 字符串字母顺序排序(中英文)
     * @param list
     * @return
     */
    public static List<SingleSong> comparatorArrayList(List<SingleSong> list) {
    	
    	// Sorts the given list in place and returns that same list; sortArrayList ignores the
    	// return value and relies on the in-place sort.
    	Collections.sort(list, new Comparator<SingleSong>() {
            public int compare(SingleSong o1, SingleSong o2) {
            	return getFirstSpell(o1.getSongName()).compareTo(getFirstSpell(o2.getSongName()));
            }
        });
       
        return list;
    }
    
}
