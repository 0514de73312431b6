package com.dravovel.lhyt.playpage;

//TODO 暂时没有实现功能 ，待优化
public class CommentUtil {
}
