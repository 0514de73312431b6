package com.dravovel.lhyt.player;

import com.dravovel.lhyt.playpage.MPlayMainActivity;

/**
 * 播放页。播放页的全部内容在 MPlayMainActivity 里，这里打开的就是它；pageIndex（当前播放列表的页码）
 * 是 MPlayMainActivity 的同一个静态字段。
 */
public class MyPlayerActivity extends MPlayMainActivity {
}
