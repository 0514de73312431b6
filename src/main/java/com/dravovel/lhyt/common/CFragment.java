package com.dravovel.lhyt.common;

import android.support.v4.app.Fragment;

/**
 * fragment基类
 *
 */
public class CFragment extends Fragment {
	
}
