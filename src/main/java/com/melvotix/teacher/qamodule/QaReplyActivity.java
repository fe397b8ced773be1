/*
 * Lets a logged-in user reply to one answer on a question and, when the question has no adopted
 * answer yet, open the adoption screen for that answer. onCreate reads the question id, the answer
 * id and the display fields from the launching Intent. It sends an app-exit notification when
 * setup or login data is missing, and it closes when either id is not positive; otherwise it binds
 * the views and fills them through refreshView. Submit trims the typed reply and sends a
 * NetRequest_ReplyQA from a background task. A successful reply or adoption sets resultOk, which
 * finish() turns into RESULT_OK for the caller.
 */
package com.melvotix.teacher.qamodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_ReplyQA;
import com.melvotix.teacher.netinteraction.NetResponse_ReplyQA;

import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;

public class QaReplyActivity extends SelfManageActivity
{

	/**
	 * Intent extra keys the caller fills in; onClicked_Adopt reuses the QAID and QACOMMENTID keys
	 * when it launches QaAdoptActivity.
	 */
	public static final String STRING_INTENT_QAID = "qaid";
	public static final String STRING_INTENT_QAHASADOPT = "qahasadopt";
	public static final String STRING_INTENT_QACOMMENTID = "qacommentid";
	public static final String STRING_INTENT_QACOMMENTAUTHOR = "qacommentauthor";
	public static final String STRING_INTENT_QACOMMENTADOPT = "qacommentadopt";
	public static final String STRING_INTENT_QACOMMENTDATE = "qacommentdate";
	public static final String STRING_INTENT_QACOMMENTCONTENT = "qacommentcontent";

	/**
	 * Matched in onActivityResult to pick out the adoption screen's result from any other.
	 */
	private static final int REQUEST_CODE_QAADOPT = 769;

	private long qaId;
	/**
	 * True when the question already has an adopted answer; refreshView then hides the adopt link
	 * for every answer that is not the adopted one.
	 */
	private boolean qaHasAdopt;

	private long qaCommentId;
	private String qaCommentAuthor;
	private boolean qaCommentAdopt;
	private String qaCommentDate;
	private String qaCommentContent;

	private AndroidAppSetup appSetup;
	private UserInfo userInfo;

	private ImageView imagePic;
	private TextView textAuthor;
	private TextView textAuthorFlag;
	private TextView textInputTime;
	private TextView textAdopt;
	private TextView textAdopted;
	private TextView textContent;

	private EditText editReply;

	private Button buttonSubmit;

	/**
	 * Trimmed text of the latest submit attempt; the background task's onPrepareTask reads it from
	 * this field.
	 */
	private String reply;

	/**
	 * Set once the server has accepted a reply or an adoption; finish() reads it to decide whether
	 * to report RESULT_OK.
	 */
	private boolean resultOk;

	/**
	 * Only sets defaults; the view fields stay null until initializeView binds them.
	 */
	public QaReplyActivity()
	{
		super();

		this.qaId = 0;
		this.qaHasAdopt = false;
		this.qaCommentId = 0;
		this.qaCommentAuthor = "";
		this.qaCommentAdopt = false;
		this.qaCommentDate = "";
		this.qaCommentContent = "";

		this.appSetup = null;
		this.userInfo = null;

		this.imagePic = null;
		this.textAuthor = null;
		this.textAuthorFlag = null;
		this.textInputTime = null;
		this.textAdopt = null;
		this.textAdopted = null;
		this.textContent = null;

		this.editReply = null;

		this.buttonSubmit = null;

		this.reply = "";

		this.resultOk = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity__qareply);

		PushAgent.getInstance(this).onAppStart();

		// Reset before reading extras, so a missing extra leaves 0 or an empty string, and the id
		// check further down rejects a missing id.
		this.qaId = 0;
		this.qaHasAdopt = false;
		this.qaCommentId = 0;
		this.qaCommentAuthor = "";
		this.qaCommentAdopt = false;
		this.qaCommentDate = "";
		this.qaCommentContent = "";

		this.reply = "";

		this.resultOk = false;

		this.appSetup = SuperTeacherApplication.getAppSetup();
		this.userInfo = SuperTeacherApplication.getUserInfo();
		// Missing application setup, missing user data or a logged-out user sends an app-exit
		// notification instead of building the screen.
		if (this.appSetup == null || this.userInfo == null)
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
		}
		else if (!this.userInfo.isLogin())
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
		}
		else
		{
			Intent sourceIntent = getIntent();

			if (sourceIntent != null)
			{
				if (sourceIntent.hasExtra(QaReplyActivity.STRING_INTENT_QAID))
				{
					this.qaId = sourceIntent.getLongExtra(QaReplyActivity.STRING_INTENT_QAID, 0);
				}

				if (sourceIntent.hasExtra(QaReplyActivity.STRING_INTENT_QAHASADOPT))
				{
					this.qaHasAdopt = sourceIntent.getBooleanExtra(QaReplyActivity.STRING_INTENT_QAHASADOPT, false);
				}

				if (sourceIntent.hasExtra(QaReplyActivity.STRING_INTENT_QACOMMENTID))
				{
					this.qaCommentId = sourceIntent.getLongExtra(QaReplyActivity.STRING_INTENT_QACOMMENTID, 0);
				}

				if (sourceIntent.hasExtra(QaReplyActivity.STRING_INTENT_QACOMMENTAUTHOR))
				{
					this.qaCommentAuthor = sourceIntent.getStringExtra(QaReplyActivity.STRING_INTENT_QACOMMENTAUTHOR);
				}

				if (sourceIntent.hasExtra(QaReplyActivity.STRING_INTENT_QACOMMENTADOPT))
				{
					this.qaCommentAdopt = sourceIntent.getBooleanExtra(QaReplyActivity.STRING_INTENT_QACOMMENTADOPT, false);
				}

				if (sourceIntent.hasExtra(QaReplyActivity.STRING_INTENT_QACOMMENTDATE))
				{
					this.qaCommentDate = sourceIntent.getStringExtra(QaReplyActivity.STRING_INTENT_QACOMMENTDATE);
				}

				if (sourceIntent.hasExtra(QaReplyActivity.STRING_INTENT_QACOMMENTCONTENT))
				{
					this.qaCommentContent = sourceIntent.getStringExtra(QaReplyActivity.STRING_INTENT_QACOMMENTCONTENT);
				}
			}

			// getStringExtra can return null for a key stored with a null value; replacing it with
			// an empty string lets trim() and setText run.
			if (this.qaCommentAuthor == null)
			{
				this.qaCommentAuthor = "";
			}
			this.qaCommentAuthor = this.qaCommentAuthor.trim();

			if (this.qaCommentDate == null)
			{
				this.qaCommentDate = "";
			}
			this.qaCommentDate = this.qaCommentDate.trim();

			if (this.qaCommentContent == null)
			{
				this.qaCommentContent = "";
			}
			this.qaCommentContent = this.qaCommentContent.trim();

			// Both ids must be positive. For example, a launch with qaid 12 and no qacommentid
			// leaves qaCommentId at 0, and the activity closes before any view is bound.
			if (this.qaId <= 0 || this.qaCommentId <= 0)
			{
				finish();
			}
			else
			{
				if (this.initializeView() == false)
				{
					finish();
				}
				else
				{
					this.refreshView();
				}
			}
		}
	}

	@Override
	public void finish()
	{
		// The launching Intent is handed back as the result data, so the caller gets its own
		// extras back with RESULT_OK; when resultOk is false nothing is set here.
		if (this.resultOk == true)
		{
			setResult(Activity.RESULT_OK, getIntent());
		}

		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only an OK result from the adoption screen marks the answer adopted; cancels and other
		// request codes go to the base class.
		if (requestCode == QaReplyActivity.REQUEST_CODE_QAADOPT && resultCode == Activity.RESULT_OK)
		{
			this.onResult_Adopt();
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onButtonClicked_SelfManageCommonButtonBack()
	{
		// Back is ignored while the base class reports a refresh wait, so the screen stays open
		// until that wait ends.
		do
		{
			if (isInSelfManageRefreshWaiting() == true)
			{
				break;
			}

			super.onButtonClicked_SelfManageCommonButtonBack();
		}
		while (false);
	}

	/**
	 * Looks up each view and returns false at the first one that is missing, so onCreate finishes
	 * instead of refreshView failing on a null view; the submit button gets its click listener
	 * last.
	 */
	private boolean initializeView()
	{
		boolean ret = true;

		do
		{
			if (initializeSelfManageCommonButton() == false)
			{
				ret = false;

				break;
			}

			this.imagePic = (ImageView) findViewById(R.id.qareply__imageview_pic);
			if (this.imagePic == null)
			{
				ret = false;

				break;
			}

			this.textAuthor = (TextView) findViewById(R.id.qareply__text_author);
			if (this.textAuthor == null)
			{
				ret = false;

				break;
			}

			this.textAuthorFlag = (TextView) findViewById(R.id.qareply__text_authorflag);
			if (this.textAuthorFlag == null)
			{
				ret = false;

				break;
			}

			this.textInputTime = (TextView) findViewById(R.id.qareply__text_inputtime);
			if (this.textInputTime == null)
			{
				ret = false;

				break;
			}

			this.textAdopt = (TextView) findViewById(R.id.qareply__text_adopt);
			if (this.textAdopt == null)
			{
				ret = false;

				break;
			}

			this.textAdopted = (TextView) findViewById(R.id.qareply__text_adopted);
			if (this.textAdopted == null)
			{
				ret = false;

				break;
			}

			this.textContent = (TextView) findViewById(R.id.qareply__text_content);
			if (this.textContent == null)
			{
				ret = false;

				break;
			}

			this.editReply = (EditText) findViewById(R.id.qareply__edit_reply);
			if (this.editReply == null)
			{
				ret = false;

				break;
			}

			this.buttonSubmit = (Button) findViewById(R.id.qareply__button_submit);
			if (this.buttonSubmit == null)
			{
				ret = false;

				break;
			}
			this.buttonSubmit.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					onButtonClicked_Submit();
				}
			});

		}
		while (false);

		return ret;
	}

	/**
	 * Clears the stored reply and copies the answer's author, date and content into the views. It
	 * runs once after onCreate and again after a successful adoption.
	 */
	private void refreshView()
	{
		do
		{
			if (this.qaId <= 0 || this.qaCommentId <= 0)
			{
				break;
			}

			this.reply = "";

			this.imagePic.setImageResource(R.drawable.defaultpersonimage);

			this.textAuthor.setText(this.qaCommentAuthor);
			this.textAuthorFlag.setVisibility(View.VISIBLE);
			this.textInputTime.setText(this.qaCommentDate);

			// Three cases. This answer is adopted: show the adopted marker, hide the adopt link
			// and drop its listener. Another answer is adopted (qaHasAdopt true, qaCommentAdopt
			// false): hide both. None is adopted: show the adopt link and make it clickable.
			if (this.qaCommentAdopt == true)
			{
				this.textAdopted.setVisibility(View.VISIBLE);

				this.textAdopt.setVisibility(View.INVISIBLE);
				this.textAdopt.setOnClickListener(null);
			}
			else
			{
				this.textAdopted.setVisibility(View.INVISIBLE);

				if (this.qaHasAdopt == true)
				{
					this.textAdopt.setVisibility(View.INVISIBLE);
					this.textAdopt.setOnClickListener(null);
				}
				else
				{
					this.textAdopt.setVisibility(View.VISIBLE);
					this.textAdopt.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							onClicked_Adopt();
						}
					});
				}
			}

			this.textContent.setText(this.qaCommentContent);
		}
		while (false);
	}

	/**
	 * Starts QaAdoptActivity for a result, passing both ids and the author under the key "author";
	 * onActivityResult handles the answer.
	 */
	private void onClicked_Adopt()
	{
		do
		{
			if (this.qaId <= 0 || this.qaCommentId <= 0)
			{
				Toast.makeText(this, "信息错误！", Toast.LENGTH_SHORT).show();

				break;
			}

			Intent nextIntent = new Intent(this, QaAdoptActivity.class);

			nextIntent.putExtra(QaReplyActivity.STRING_INTENT_QAID, this.qaId);
			nextIntent.putExtra(QaReplyActivity.STRING_INTENT_QACOMMENTID, this.qaCommentId);
			nextIntent.putExtra("author", this.qaCommentAuthor);

			startActivityForResult(nextIntent, QaReplyActivity.REQUEST_CODE_QAADOPT);
		}
		while (false);
	}

	/**
	 * Records the adoption locally instead of reloading. Setting both flags sends refreshView down
	 * its adopted branch, and resultOk makes finish() report RESULT_OK.
	 */
	private void onResult_Adopt()
	{
		do
		{
			this.resultOk = true;

			this.qaHasAdopt = true;
			this.qaCommentAdopt = true;

			this.refreshView();
		}
		while (false);
	}

	private void onButtonClicked_Submit()
	{
		do
		{
			// Cleared first so that an attempt rejected below leaves no old text in the field.
			this.reply = "";

			if (this.qaId <= 0 || this.qaCommentId <= 0)
			{
				Toast.makeText(this, "信息错误！", Toast.LENGTH_SHORT).show();

				break;
			}

			this.reply = this.editReply.getText().toString();
			if (this.reply == null)
			{
				this.reply = "";
			}
			this.reply = this.reply.trim();

			// Input made only of whitespace trims to empty: focus goes back to the reply box, a
			// prompt toast is shown and nothing is sent.
			if (this.reply.equals(""))
			{
				this.editReply.requestFocus();

				Toast.makeText(this, "请输入您的回复!", Toast.LENGTH_SHORT).show();

				break;
			}

			// onPrepareTask builds the request from the current user and this screen's fields,
			// doTaskBackground sends it, and onTaskObjectResult receives whatever doTaskBackground
			// returns.
			ActivityAsyncTask activityAsyncTask = new ActivityAsyncTask()
			{
				@Override
				protected Object onPrepareTask()
				{
					NetRequest_ReplyQA netRequest = new NetRequest_ReplyQA();

					netRequest.setUserId(userInfo.getUserId());
					netRequest.setUserName(userInfo.getUserName());

					netRequest.setQaId(qaId);
					netRequest.setCommentId(qaCommentId);

					netRequest.setContent(reply);

					return netRequest;
				}

				@Override
				protected Object doTaskBackground(Object taskData, Integer... params)
				{
					// Returns null when there is no task data, and an error String when there is
					// no response or the command code differs. When the response code is not 1 it
					// returns the response's error info; otherwise it returns the
					// NetResponse_ReplyQA itself.
					Object ret = null;

					do
					{
						if (taskData == null)
						{
							break;
						}

						INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_ReplyQA) taskData);
						String error;
						if (netResponse == null)
						{
							error = "回复回答失败！网络通讯失败！";

							ret = error;

							break;
						}

						// A response to a different command counts as a communication failure,
						// just as a missing response does.
						if (netResponse.getCmdCode() != ((NetRequest_ReplyQA) taskData).getCmdCode())
						{
							error = "回复回答失败！网络通讯失败！";

							ret = error;

							break;
						}
						else
						{
							ret = (NetResponse_ReplyQA) netResponse;
							if (((NetResponse_ReplyQA) ret).getResponseCode() != 1)
							{
								ret = ((NetResponse_ReplyQA) ret).getErrorInfo();

								break;
							}
						}

					}
					while (false);

					return ret;
				}

				@Override
				protected void onTaskObjectResult(Object object)
				{
					do
					{
						// A null result leaves the screen open. Any other result shows the
						// response's info toast, marks resultOk and closes the activity.
						if (object == null)
						{
							break;
						}

						Toast.makeText(QaReplyActivity.this, ((NetResponse_ReplyQA) object).getInfo(), Toast.LENGTH_SHORT).show();

						// finish() also calls setResult with RESULT_OK once resultOk is true, so
						// this call and the one inside finish() hand back the same result.
						resultOk = true;

						setResult(Activity.RESULT_OK, QaReplyActivity.this.getIntent());
						QaReplyActivity.this.finish();
					}
					while (false);
				}
			};

			activityAsyncTask.execute(0);
		}
		while (false);
	}
}
