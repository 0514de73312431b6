package com.dravovel.lhyt.util;

import static org.junit.Assert.assertEquals;

import com.dravovel.lhyt.mode.SingleSong;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SortListUtilTest {

	@Test
	public void groupsByFirstCharacterThenSortsEachGroupByInitial() {
		List<SingleSong> in = new ArrayList<SingleSong>();
		for (String name : new String[] { "张三", "bob", "#x", "Zed", "李四", "9x", "apple", "Alice", "1y" }) {
			SingleSong s = new SingleSong();
			s.setSongName(name);
			in.add(s);
		}
		List<String> out = new ArrayList<String>();
		for (SingleSong s : SortListUtil.sortArrayList(in)) {
			out.add(s.getSongName());
		}
		// digits, lower case, upper case, Chinese by pinyin initial (li < zhang), then the rest
		assertEquals("[1y, 9x, apple, bob, Alice, Zed, 李四, 张三, #x]", out.toString());
	}
}
