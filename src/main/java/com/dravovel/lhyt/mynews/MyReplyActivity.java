/*
 * A screen where the user types a reply to a named person and hands the text back to the activity
 * that started it. LoadFram sets the layout, puts the name from the "name" extra into the input
 * hint, and registers this activity for clicks on the send button and on the background.
 */
package com.dravovel.lhyt.mynews;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.face.EmojiEditText;
import com.dravovel.lhyt.util.DialogShow;

public class MyReplyActivity extends CActivity implements View.OnClickListener{
	private String userName;
	private EmojiEditText replyContent;
	private ImageView replyBut;
	private RelativeLayout myreply_bg;
	@Override
	protected void InitView() {
		
	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.myreply_layout);
		userName = getIntent().getStringExtra("name"); 
		replyContent = (EmojiEditText) findViewById(R.id.reply_content);
		replyContent.setHint("回复 " + userName + " :");
		replyBut = (ImageView) findViewById(R.id.reply_but);
		replyBut.setOnClickListener(this);
		myreply_bg = (RelativeLayout) findViewById(R.id.myreply_bg);
		myreply_bg.setOnClickListener(this);
	}

	@Override
	protected void setId() {
		
	}
	public void commitReply(){
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.reply_but:
			// Empty text shows a message and keeps the screen open. Otherwise the text goes back
			// under "content" with result code 101, which the caller has to match.
			if(replyContent.getText().toString() == null || replyContent.getText().toString().length() == 0){
				DialogShow.showMessage(this, "回复不能为空");
			}else {
				Intent intent = new Intent();
				intent.putExtra("content", replyContent.getText().toString());
				setResult(101, intent);
				finish();
			}
			break;
		// Tapping the background closes the screen without calling setResult, so the caller gets
		// no content.
		case R.id.myreply_bg:
			finish();
			break;
		default:
			break;
		}
	}
}
