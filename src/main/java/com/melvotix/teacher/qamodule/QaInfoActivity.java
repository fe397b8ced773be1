package com.melvotix.teacher.qamodule;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.QaCommentInfo;
import com.melvotix.teacher.datadefines.QaInfo;
import com.melvotix.teacher.datadefines.QaSubCommentInfo;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetQAInfo;
import com.melvotix.teacher.netinteraction.NetResponse_GetQAInfo;
import com.melvotix.teacher.publicmodule.ShareActivity;
import com.melvotix.teacher.publicmodule.ShowImageActivity;

import telderex.datatypehelper.DataTypeHelper;
import telderex.httpimagehelper.HttpImageHelper;
import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;

/**
 * 问答详情：显示一个提问的内容、图片和全部回答（含每个回答的回复），可进入回复、分享和举报。
 */
public class QaInfoActivity extends SelfManageActivity
{

	/**
	 * 提问ID（long），由QaFragment传入。
	 */
	public static final String STRING_INTENT_ID = "id";

	/**
	 * 回复界面的请求码，在onActivityResult中区分结果来源。
	 */
	private static final int REQUEST_CODE_QAREPLY = 770;

	private long id;
	private QaInfo qaInfo;

	private AndroidAppSetup appSetup;
	private UserInfo userInfo;

	private Button buttonMore;

	private ImageView imagePic;
	private TextView textUserName;
	private TextView textKemuGrade;
	private TextView textTitle;
	private View layoutImages;
	private GridView gridviewImages;
	private QaImageGridViewAdapter adapterImages;
	private TextView textInputTime;
	private TextView textAnswerCount;
	private ListView listviewQaComment;
	private QaCommentInfoListViewAdapter adapterQaComment;

	private View popupviewShareReport;
	private PopupWindow popupwinShareReport;

	public QaInfoActivity()
	{
		super();

		this.id = 0;
		this.qaInfo = null;

		this.appSetup = null;
		this.userInfo = null;

		this.buttonMore = null;

		this.imagePic = null;
		this.textUserName = null;
		this.textKemuGrade = null;
		this.textTitle = null;
		this.layoutImages = null;
		this.gridviewImages = null;
		this.adapterImages = null;
		this.textInputTime = null;
		this.textAnswerCount = null;
		this.listviewQaComment = null;
		this.adapterQaComment = null;

		this.popupviewShareReport = null;
		this.popupwinShareReport = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity__qainfo);

		PushAgent.getInstance(this).onAppStart();

		this.id = 0;
		this.qaInfo = null;

		this.appSetup = SuperTeacherApplication.getAppSetup();
		this.userInfo = SuperTeacherApplication.getUserInfo();
		// 没有设置数据或未登录时不建立界面，通知101。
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
				if (sourceIntent.hasExtra(QaInfoActivity.STRING_INTENT_ID))
				{
					this.id = sourceIntent.getLongExtra(QaInfoActivity.STRING_INTENT_ID, 0);
				}
			}

			if (this.id <= 0)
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
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 回复成功后重新加载详情，显示新的回复。
		if (requestCode == QaInfoActivity.REQUEST_CODE_QAREPLY && resultCode == Activity.RESULT_OK)
		{
			this.refreshView();
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onButtonClicked_SelfManageCommonButtonBack()
	{
		do
		{
			// 等待刷新时忽略返回。
			if (isInSelfManageRefreshWaiting() == true)
			{
				break;
			}

			super.onButtonClicked_SelfManageCommonButtonBack();
		}
		while (false);
	}

	@Override
	public void onButtonClicked_SelfManageCommonButtonRefresh()
	{
		this.refreshView();
	}

	/**
	 * 依次查找各控件，缺少任何一个返回false，调用者随即关闭界面。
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

			this.buttonMore = (Button) findViewById(R.id.qainfo__button_more);
			if (this.buttonMore == null)
			{
				ret = false;

				break;
			}
			this.buttonMore.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					onButtonClicked_More();
				}
			});

			this.imagePic = (ImageView) findViewById(R.id.qainfo__image_pic);
			if (this.imagePic == null)
			{
				ret = false;

				break;
			}

			this.textUserName = (TextView) findViewById(R.id.qainfo__text_username);
			if (this.textUserName == null)
			{
				ret = false;

				break;
			}

			this.textKemuGrade = (TextView) findViewById(R.id.qainfo__text_kemugrade);
			if (this.textKemuGrade == null)
			{
				ret = false;

				break;
			}

			this.textTitle = (TextView) findViewById(R.id.qainfo__text_title);
			if (this.textTitle == null)
			{
				ret = false;

				break;
			}

			this.layoutImages = findViewById(R.id.qainfo__layout_images);
			if (this.layoutImages == null)
			{
				ret = false;

				break;
			}

			this.gridviewImages = (GridView) findViewById(R.id.qainfo__gridview_images);
			if (this.gridviewImages == null)
			{
				ret = false;

				break;
			}
			this.adapterImages = new QaImageGridViewAdapter(this);
			this.gridviewImages.setAdapter(this.adapterImages);

			this.textInputTime = (TextView) findViewById(R.id.qainfo__text_inputtime);
			if (this.textInputTime == null)
			{
				ret = false;

				break;
			}

			this.textAnswerCount = (TextView) findViewById(R.id.qainfo__text_answercount1);
			if (this.textAnswerCount == null)
			{
				ret = false;

				break;
			}

			this.listviewQaComment = (ListView) findViewById(R.id.qainfo__listview_qacomment);
			if (this.listviewQaComment == null)
			{
				ret = false;

				break;
			}
			this.listviewQaComment.setEmptyView(findViewById(R.id.qainfo__listview_empty_qacomment));
			this.adapterQaComment = new QaCommentInfoListViewAdapter(this);
			this.listviewQaComment.setAdapter(this.adapterQaComment);

			if (this.initializePopup() == false)
			{
				ret = false;

				break;
			}
		}
		while (false);

		return ret;
	}

	/**
	 * 建立“更多”按钮弹出的分享/举报窗口。
	 */
	private boolean initializePopup()
	{
		boolean ret = true;

		do
		{
			this.popupviewShareReport = LayoutInflater.from(this).inflate(R.layout.popupview__sharereport, null);
			if (this.popupviewShareReport == null)
			{
				ret = false;

				break;
			}

			this.popupwinShareReport = new PopupWindow(
					this.popupviewShareReport,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					true);
			// 点击窗口外关闭弹出窗口，需要设置背景才起作用。
			this.popupwinShareReport.setBackgroundDrawable(new BitmapDrawable());

			View layoutShare = this.popupviewShareReport.findViewById(R.id.popupview__sharereport__layout_share);
			if (layoutShare == null)
			{
				ret = false;

				break;
			}
			layoutShare.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					onClicked_Share();
				}
			});

			View layoutReport = this.popupviewShareReport.findViewById(R.id.popupview__sharereport__layout_report);
			if (layoutReport == null)
			{
				ret = false;

				break;
			}
			layoutReport.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					onClicked_Report();
				}
			});
		}
		while (false);

		return ret;
	}

	private void refreshView()
	{
		do
		{
			// 重新加载期间清空，回复等操作在数据到达前提示信息错误。
			this.qaInfo = null;

			if (this.id <= 0)
			{
				break;
			}

			ActivityAsyncTask activityAsyncTask = new ActivityAsyncTask()
			{
				@Override
				protected Object onPrepareTask()
				{
					NetRequest_GetQAInfo netRequest = new NetRequest_GetQAInfo();

					netRequest.setQaId(id);
					netRequest.setUserName(userInfo.getUserName());

					return netRequest;
				}

				@Override
				protected Object doTaskBackground(Object taskData, Integer... params)
				{
					Object ret = null;

					do
					{
						if (taskData == null)
						{
							break;
						}

						INetResponse netResponse = ClientSocket.sendNetRequest((NetRequest_GetQAInfo) taskData);
						String error;
						if (netResponse == null)
						{
							error = "获取问答信息失败！网络通讯失败！";

							ret = error;

							break;
						}

						if (netResponse.getCmdCode() != ((NetRequest_GetQAInfo) taskData).getCmdCode())
						{
							error = "获取问答信息失败！网络通讯失败！";

							ret = error;

							break;
						}
						else
						{
							ret = (NetResponse_GetQAInfo) netResponse;
							if (((NetResponse_GetQAInfo) ret).getResponseCode() != 1)
							{
								ret = ((NetResponse_GetQAInfo) ret).getErrorInfo();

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
						if (object == null)
						{
							break;
						}

						QaInfo newQaInfo = ((NetResponse_GetQAInfo) object).getQaInfo();
						// 回复格式不符时解析结果为null，而状态仍为成功。
						if (newQaInfo == null)
						{
							Toast.makeText(QaInfoActivity.this, "获取问答信息失败！", Toast.LENGTH_SHORT).show();

							break;
						}

						qaInfo = newQaInfo;

						showQaInfo();
					}
					while (false);
				}
			};

			activityAsyncTask.execute(0);
		}
		while (false);
	}

	private void showQaInfo()
	{
		do
		{
			if (this.qaInfo == null)
			{
				break;
			}

			// 提问没有头像地址，使用默认头像。
			this.imagePic.setImageResource(R.drawable.defaultpersonimage);

			this.textUserName.setText(this.qaInfo.getUserName());

			if (this.qaInfo.getGrade().equals("") || this.qaInfo.getKemu().equals(""))
			{
				this.textKemuGrade.setText(this.qaInfo.getGrade() + this.qaInfo.getKemu());
			}
			else
			{
				this.textKemuGrade.setText(this.qaInfo.getGrade() + "  " + this.qaInfo.getKemu());
			}

			this.textTitle.setText(this.qaInfo.getTitle());
			this.textInputTime.setText(this.qaInfo.getInputTime());

			this.adapterImages.removeAll();
			this.adapterImages.add(this.qaInfo.getPicArray());
			if (this.adapterImages.getCount() > 0)
			{
				this.layoutImages.setVisibility(View.VISIBLE);
			}
			else
			{
				this.layoutImages.setVisibility(View.GONE);
			}

			this.adapterQaComment.removeAll();
			this.adapterQaComment.add(this.qaInfo.getCommentArray());
			this.textAnswerCount.setText(DataTypeHelper.intToString(this.adapterQaComment.getCount()));
		}
		while (false);
	}

	private void onButtonClicked_More()
	{
		if (this.popupwinShareReport != null)
		{
			this.popupwinShareReport.showAsDropDown(this.buttonMore);
		}
	}

	private void onClicked_Share()
	{
		this.popupwinShareReport.dismiss();

		Intent nextIntent = new Intent(this, ShareActivity.class);
		startActivity(nextIntent);
	}

	private void onClicked_Report()
	{
		this.popupwinShareReport.dismiss();

		Intent nextIntent = new Intent(this, QaReportActivity.class);
		nextIntent.putExtra(QaReportActivity.STRING_INTENT_QAID, this.id);
		startActivity(nextIntent);
	}

	private void onClicked_Image(String url)
	{
		if (url != null && !url.equals(""))
		{
			Intent nextIntent = new Intent(this, ShowImageActivity.class);
			nextIntent.putExtra(ShowImageActivity.STRING_INTENT_IMAGEURL, url);
			startActivity(nextIntent);
		}
	}

	/**
	 * 回复一个回答。回复界面也提供采纳，所以“采纳”同样进入这里。
	 */
	private void onClicked_Reply(QaCommentInfo commentInfo)
	{
		do
		{
			if (this.id <= 0 || this.qaInfo == null || commentInfo == null)
			{
				Toast.makeText(this, "信息错误！", Toast.LENGTH_SHORT).show();

				break;
			}

			Intent nextIntent = new Intent(this, QaReplyActivity.class);

			nextIntent.putExtra(QaReplyActivity.STRING_INTENT_QAID, this.id);
			nextIntent.putExtra(QaReplyActivity.STRING_INTENT_QAHASADOPT, this.qaInfo.hasAdopt());
			nextIntent.putExtra(QaReplyActivity.STRING_INTENT_QACOMMENTID, commentInfo.getCommentId());
			nextIntent.putExtra(QaReplyActivity.STRING_INTENT_QACOMMENTAUTHOR, commentInfo.getAuthor());
			nextIntent.putExtra(QaReplyActivity.STRING_INTENT_QACOMMENTADOPT, commentInfo.isAdopt());
			nextIntent.putExtra(QaReplyActivity.STRING_INTENT_QACOMMENTDATE, commentInfo.getDate());
			nextIntent.putExtra(QaReplyActivity.STRING_INTENT_QACOMMENTCONTENT, commentInfo.getContent());

			startActivityForResult(nextIntent, QaInfoActivity.REQUEST_CODE_QAREPLY);
		}
		while (false);
	}

	//********************************************************************************************
	// custom adapters.
	//********************************************************************************************
	//****************************
	// image grid
	//****************************
	private class QaImageGridViewAdapter extends BaseAdapter
	{
		private Context context = null;
		private LayoutInflater inflater = null;

		public ArrayList<String> array = null;

		private ImageView imageGridPic = null;

		public QaImageGridViewAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			array = new ArrayList<String>();
		}

		@Override
		public int getCount()
		{
			return this.array.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return arg0;
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2)
		{
			if (view == null)
			{
				view = inflater.inflate(R.layout.subview__gridview_qaimages, null);
			}
			if ((view != null) && (position >= 0) && (position < this.array.size()))
			{
				final String url = this.array.get(position);

				imageGridPic = (ImageView) view.findViewById(R.id.subview__gridview_qaimages__image_gridpic);
				if (imageGridPic != null)
				{
					// 先清空，避免复用的格子在新图片到达前显示旧图片。
					imageGridPic.setImageDrawable(null);
					if (url != null && !url.equals(""))
					{
						HttpImageHelper.setImageView(imageGridPic, url);
					}
					imageGridPic.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							onClicked_Image(url);
						}
					});
				}
			}

			return view;
		}

		public void add(ArrayList<String> picArray)
		{
			if (picArray != null)
			{
				int count = picArray.size();
				if (count > 0)
				{
					for (int i = 0; i < count; i++)
					{
						if (picArray.get(i) != null)
						{
							this.array.add(picArray.get(i));
						}
					}
					notifyDataSetChanged();
				}
			}
		}

		public void removeAll()
		{
			this.array.clear();
			notifyDataSetChanged();
		}
	}

	//****************************
	// comment (answer) list
	//****************************
	private class QaCommentInfoListViewAdapter extends BaseAdapter
	{
		private Context context = null;
		private LayoutInflater inflater = null;

		public ArrayList<QaCommentInfo> array = null;

		private ImageView imagePic = null;
		private TextView textAuthor = null;
		private TextView textAuthorFlag = null;
		private ImageView imageviewReply = null;
		private TextView textReply = null;
		private TextView textInputTime = null;
		private TextView textAdopt = null;
		private TextView textAdopted = null;
		private TextView textContent = null;
		private ListView listviewQaSubComment = null;

		public QaCommentInfoListViewAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			array = new ArrayList<QaCommentInfo>();
		}

		@Override
		public int getCount()
		{
			return this.array.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return arg0;
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2)
		{
			if (view == null)
			{
				view = inflater.inflate(R.layout.subview__listview_qacommentlist, null);
			}
			if ((view != null) && (position >= 0) && (position < this.array.size()) && (this.array.get(position) != null))
			{
				final QaCommentInfo itemCommentInfo = this.array.get(position);

				// 回复图标和文字都进入回复界面；每次绑定都重新设置，因为行会被复用。
				View.OnClickListener replyListener = new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						onClicked_Reply(itemCommentInfo);
					}
				};

				imagePic = (ImageView) view.findViewById(R.id.subview__listview_qacommentlist__image_pic);
				if (imagePic != null)
				{
					imagePic.setImageResource(R.drawable.defaultpersonimage);
				}
				textAuthor = (TextView) view.findViewById(R.id.subview__listview_qacommentlist__text_author);
				if (textAuthor != null)
				{
					textAuthor.setText(itemCommentInfo.getAuthor());
				}
				textAuthorFlag = (TextView) view.findViewById(R.id.subview__listview_qacommentlist__text_authorflag);
				if (textAuthorFlag != null)
				{
					textAuthorFlag.setVisibility(View.VISIBLE);
				}
				imageviewReply = (ImageView) view.findViewById(R.id.subview__listview_qacommentlist__imageview_reply);
				if (imageviewReply != null)
				{
					imageviewReply.setOnClickListener(replyListener);
				}
				textReply = (TextView) view.findViewById(R.id.subview__listview_qacommentlist__text_reply);
				if (textReply != null)
				{
					textReply.setOnClickListener(replyListener);
				}
				textInputTime = (TextView) view.findViewById(R.id.subview__listview_qacommentlist__text_inputtime);
				if (textInputTime != null)
				{
					textInputTime.setText(itemCommentInfo.getDate());
				}

				// 与回复界面一致：本回答已采纳显示“已采纳”；提问尚无采纳时才显示“采纳”。
				boolean hasAdopt = (qaInfo != null) && qaInfo.hasAdopt();
				textAdopted = (TextView) view.findViewById(R.id.subview__listview_qacommentlist__text_adopted);
				if (textAdopted != null)
				{
					textAdopted.setVisibility(itemCommentInfo.isAdopt() ? View.VISIBLE : View.GONE);
				}
				textAdopt = (TextView) view.findViewById(R.id.subview__listview_qacommentlist__text_adopt);
				if (textAdopt != null)
				{
					if (!itemCommentInfo.isAdopt() && !hasAdopt)
					{
						textAdopt.setVisibility(View.VISIBLE);
						textAdopt.setOnClickListener(replyListener);
					}
					else
					{
						textAdopt.setVisibility(View.GONE);
						textAdopt.setOnClickListener(null);
					}
				}

				textContent = (TextView) view.findViewById(R.id.subview__listview_qacommentlist__text_content);
				if (textContent != null)
				{
					textContent.setText(itemCommentInfo.getContent());
				}

				listviewQaSubComment = (ListView) view.findViewById(R.id.subview__listview_qacommentlist__listview_qasubcomment);
				if (listviewQaSubComment != null)
				{
					QaSubCommentInfoListViewAdapter adapterSubComment = new QaSubCommentInfoListViewAdapter(this.context);
					adapterSubComment.add(itemCommentInfo.getSubCommentArray());
					listviewQaSubComment.setAdapter(adapterSubComment);
					// 没有回复时隐藏回复区。
					listviewQaSubComment.setVisibility(adapterSubComment.getCount() > 0 ? View.VISIBLE : View.GONE);
				}
			}

			return view;
		}

		public void add(ArrayList<QaCommentInfo> commentArray)
		{
			if (commentArray != null)
			{
				int count = commentArray.size();
				if (count > 0)
				{
					for (int i = 0; i < count; i++)
					{
						if (commentArray.get(i) != null)
						{
							this.array.add(commentArray.get(i));
						}
					}
					notifyDataSetChanged();
				}
			}
		}

		public void removeAll()
		{
			this.array.clear();
			notifyDataSetChanged();
		}
	}

	//****************************
	// sub comment (reply) list
	//****************************
	private class QaSubCommentInfoListViewAdapter extends BaseAdapter
	{
		private Context context = null;
		private LayoutInflater inflater = null;

		public ArrayList<QaSubCommentInfo> array = null;

		private TextView textTotal = null;

		public QaSubCommentInfoListViewAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			array = new ArrayList<QaSubCommentInfo>();
		}

		@Override
		public int getCount()
		{
			return this.array.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return arg0;
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2)
		{
			if (view == null)
			{
				view = inflater.inflate(R.layout.subview__listview_qasubcommentlist, null);
			}
			if ((view != null) && (position >= 0) && (position < this.array.size()) && (this.array.get(position) != null))
			{
				QaSubCommentInfo itemSubCommentInfo = this.array.get(position);

				textTotal = (TextView) view.findViewById(R.id.subview__listview_qasubcommentlist__text_total);
				if (textTotal != null)
				{
					// 例如 “张三：谢谢老师”。
					textTotal.setText(itemSubCommentInfo.getAuthor() + "：" + itemSubCommentInfo.getContent());
				}
			}

			return view;
		}

		public void add(ArrayList<QaSubCommentInfo> subCommentArray)
		{
			if (subCommentArray != null)
			{
				int count = subCommentArray.size();
				if (count > 0)
				{
					for (int i = 0; i < count; i++)
					{
						if (subCommentArray.get(i) != null)
						{
							this.array.add(subCommentArray.get(i));
						}
					}
					notifyDataSetChanged();
				}
			}
		}
	}
}
