package com.dravovel.lhyt.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.http.HttpClentLinkNet;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Shown as a dialog over the favourite songs for the song in the "favorite" extra. Cancelling the
 * favourite asks the backend to remove it and, once it answers rt "1", answers 101 with the
 * song's "position", which the list then drops.
 */
public class FavoriteOperationDialog extends Activity implements View.OnClickListener {

	private FavoriteMode favorite;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_operation_lly);
		favorite = (FavoriteMode) getIntent().getSerializableExtra("favorite");
		position = getIntent().getIntExtra("position", -1);
		((TextView) findViewById(R.id.dialog_title_txt)).setText(favorite.getSongName());
		findViewById(R.id.cancel_favorite_song_lly).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.cancel_favorite_song_lly) {
			finish();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("ids", favorite.getId());
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Post(
				HttpClentLinkNet.getInstants().getCancelFavoriteUrl(), params, new AjaxCallBack() {
					@Override
					public void onSuccess(Object t) {
						try {
							if ("1".equals(new JSONObject(String.valueOf(t)).getString("rt"))) {
								setResult(101, new Intent().putExtra("position", position));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						finish();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						finish();
					}
				});
	}
}
