/*
 * Builds JSON text by string concatenation that lists a few songs around a pressed position in a
 * playlist, as {"con":[...]}. Each song is rendered by genJsonStr.
 */
package com.dravovel.lhyt.util;

import com.dravovel.lhyt.mode.SingleSong;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SongJsonUtil {
	public static String getFiveSongJson(List<SingleSong> songList, int pressIndex) {
		String songsJson = "{\"con\":[";
		// Index 0 sends the first three songs, or every song when the list holds three or fewer.
		if (pressIndex == 0) {
			try {
				if (songList.size() > 3) { //默认发送3首歌信息
					for (int i = 0; i < 3; i++) {
						SingleSong ss = songList.get(i);
						if (i != 2) {//不是第3个元素
							songsJson = songsJson + genJsonStr(ss) + ",";
						} else {
							songsJson = songsJson + genJsonStr(ss) + "]}";
						}
					}
					return songsJson;
				} else { //如果总数不超过3，则发送所有数
					for (int i = 0; i < songList.size(); i++) {
						SingleSong ss = songList.get(i);
						if (i != songList.size() - 1) {
							songsJson = songsJson + genJsonStr(ss) + ",";
						} else {
							songsJson = songsJson + genJsonStr(ss) + "]}";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else { // 不是第一个元素
			// Otherwise pressIndex acts as a one-based position, and the window covers list
			// indices pressIndex-3 through pressIndex+1, clipped at both ends. With 10 songs,
			// pressIndex 5 sends indices 2 to 6, and pressIndex 10 sends 7 to 9, closing the array
			// after index 9.
			try {
				if (pressIndex - 2 - 1 >= 0)
           		{
           			songsJson = songsJson+genJsonStr(songList.get(pressIndex - 2 - 1))+",";
           		   
           		}
				if (pressIndex - 1 - 1 >= 0)
              	{
					songsJson = songsJson+genJsonStr(songList.get(pressIndex - 1 - 1))+",";
                }
				if (pressIndex  - 1>= 0) {
					if (pressIndex == songList.size()) {    //末尾
						songsJson = songsJson+genJsonStr(songList.get(pressIndex - 1))+"]}";

					} else {
						songsJson = songsJson+genJsonStr(songList.get(pressIndex - 1))+",";
					}

				}

				if (pressIndex != songList.size()) {
					if (pressIndex + 1 == songList.size()) {
						songsJson = songsJson+genJsonStr(songList.get(pressIndex))+"]}";
					} else {
						songsJson = songsJson+genJsonStr(songList.get(pressIndex))+",";
					}
				}

				if (pressIndex + 1 <= songList.size()) {
					if (pressIndex + 1 == songList.size()) {
						
					} else {
						songsJson = songsJson+genJsonStr(songList.get(pressIndex+1))+"]}";
					}

				}
			} catch (Exception e) {
				// An index past the end of the list throws inside the try, and the partly built
				// string is returned.
				e.printStackTrace();
			}
		}
		return songsJson;
	}
	
	/**
	 * URL-encodes the song name as UTF-8 so quotes and non-ASCII text stay inside the JSON string;
	 * songId and index are written unquoted as numbers.
	 */
	private static String genJsonStr(SingleSong ss){
		//歌名做URL编码
		String tempN="";
		try {
			tempN=URLEncoder.encode(ss.getSongName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String reStr="{";
		reStr+="\"songId\":"+ss.getSongId()+",";
		reStr+="\"index\":"+ss.getIndex()+",";
		reStr+="\"songName\":"+"\""+tempN+"\",";
		reStr+="\"playUrl\":"+"\""+ss.getPlayUrl()+"\",";
		reStr+="\"picUrl\":"+"\""+ss.getPicUrl()+"\"";
		reStr+="}";
		return reStr;
	}
}
