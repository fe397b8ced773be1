/*
 * Lets a logged-in user compose a question with a title, one item from each of two dictionaries
 * (kemu and grade) shown as five-column grids, and up to four images, and then submits it to the
 * server. Each picked image is first shrunk to a thumbnail of at most 120 pixels per side on
 * external storage. A worker thread then fetches an upload token from the server, uploads the
 * full-size file with the Qiniu UploadManager and reports every outcome through handlerUpload, so
 * the waiting indicator and toasts run on the main thread. Submitting validates the form and sends
 * NetRequest_AddQA with the uploaded image entries joined by "|". The static keep fields carry the
 * draft across a switch to QaFragment, and refreshView reads them once when the view is next
 * created.
 */
package com.melvotix.teacher.qamodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.AddQaImageInfo;
import com.melvotix.teacher.datadefines.DicInfo;
import com.melvotix.teacher.datadefines.DicItemInfo;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_AddQA;
import com.melvotix.teacher.netinteraction.NetRequest_GetTokenQiniu;
import com.melvotix.teacher.netinteraction.NetResponse_AddQA;
import com.melvotix.teacher.netinteraction.NetResponse_GetTokenQiniu;

import telderex.basefragment.BaseFragment;
import telderex.basefragment.BaseFragmentActivity;
import telderex.controls.NoScrollBarGridView;
import telderex.datatypehelper.DataTypeHelper;
import telderex.httpimagehelper.HttpImageHelper;
import telderex.selfmanageactivity.SelfManageNotify;
import telderex.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class AddQaFragment extends BaseFragment{

	/**
	 * Caps both the fragment's image list and the grid. Below the cap the grid shows one extra
	 * empty cell that opens the image picker.
	 */
	public static final int MAX_IMAGE_COUNT = 4;
	/**
	 * Matched in onActivityResult to recognise the result of the picker started by
	 * onClicked_AddImage.
	 */
	private static final int REQUEST_CODE_SELECTPICTURE = 4576;

	// Qa列表传递值
	public static boolean hasKeep = false;
	/**
	 * The keep fields are static, so they are shared by every instance. onButtonClicked_QaList
	 * fills them and sets hasKeep, and refreshView copies them back and clears hasKeep, so a draft
	 * is restored on one view creation only.
	 */
	public static String keepTitle = "";
	public static int keepKemuId = 0;
	public static int keepGradeId = 0;
	/**
	 * Receives the same list object the fragment was using, not a copy, so the restored fragment
	 * keeps working on that list.
	 */
	public static ArrayList<AddQaImageInfo> keepAddQaImageInfoArray = null;

	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;

	private Button buttonQaList = null;

	private EditText editTitle = null;
	private TextView textTitleInfo = null;
	private TextView textKemuGrade = null;
	private Button buttonSubmit = null;
	private Drawable drawableImageEmpty = null;

	private GridView gridviewAddQaImages = null;
	private AddQaImageInfoGridViewAdapter gridviewAddQaImagesAdapter = null;

	private NoScrollBarGridView gridviewKemu = null;
	private CommonDicGridViewAdapter adapterKemu = null;

	private NoScrollBarGridView gridviewGrade = null;
	private CommonDicGridViewAdapter adapterGrade = null;

	private String title = "";
	private int kemuId = 0;
	private int gradeId = 0;

	private ArrayList<AddQaImageInfo> addQaImageInfoArray = null;

	private DicInfo kemuDic = null;
	private DicInfo gradeDic = null;

	/**
	 * sFileName holds the thumbnail path and lFileName the chosen source path of the image being
	 * uploaded. onResult_AddQaPic sets both, and the upload thread and its completion callback
	 * read them later.
	 */
	private String sFileName = "";
	private String lFileName = "";
	/**
	 * Volatile because the Qiniu completion callback sets it while the worker thread polls it in a
	 * sleep loop.
	 */
	private volatile boolean uploadFileCompleteFlag = false;

	/**
	 * Codes the upload thread posts to handlerUpload. Begin starts the waiting indicator, and each
	 * of the other three ends it.
	 */
	private final static int MESSAGE_UPLOAD_BEGIN = 0;
	private final static int MESSAGE_UPLOAD_END = 1;
	private final static int MESSAGE_UPLOAD_TIMEOUT = 2;
	private final static int MESSAGE_UPLOAD_ERROR = 3;
	private Handler handlerUpload = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;

		// Built during onCreateView on the main thread, so the worker thread's messages are
		// handled on the main thread, where views and toasts may be touched.
		handlerUpload = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch(msg.what){
				case MESSAGE_UPLOAD_BEGIN:
					onUpload_Begin();
					break;

				case MESSAGE_UPLOAD_END:
					onUpload_End();
					break;

				case MESSAGE_UPLOAD_TIMEOUT:
					onUpload_Timeout();
					break;

				case MESSAGE_UPLOAD_ERROR:
					// Error messages carry their text in obj. Anything else becomes an empty
					// string, which onUpload_Error replaces with a default message.
					if(msg.obj instanceof String){
						onUpload_Error((String)msg.obj);
					}
					else{
						onUpload_Error("");
					}
					break;

				}
			}
		};

		drawableImageEmpty = getResources().getDrawable(R.drawable.addqa_addimage);

		// Each view creation starts with an empty list, and refreshView may swap in the kept draft
		// list.
		addQaImageInfoArray = new ArrayList<AddQaImageInfo>();

		kemuDic = null;
		gradeDic = null;

		rootView = null;

		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		// Without app setup or user info the host is asked to exit and a null view is returned, so
		// nothing below runs.
		if(appSetup == null || userInfo == null){
			fireSelfManageNotify(
						SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT,
						0,
						0,
						"");

			return rootView;
		}
		// A user who is not logged in is sent back to login, again with a null view.
		if(!userInfo.isLogin()){
			fireSelfManageNotify(
					SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN,
					0,
					0,
					"");

			return rootView;
		}

		rootView = inflater.inflate(R.layout.fragment__addqa, container, false);
		if(rootView == null){
			return rootView;
		}

		// If any expected view is missing, the fragment returns a null view instead of a
		// half-wired screen.
		if(!initializeView()){
			rootView = null;
			return rootView;
		}

		// Must follow initializeView, because refreshView and initDic fill the adapters created
		// there.
		refreshView();

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from this fragment's picker is handled, and a cancelled pick
		// falls through to the superclass.
		if(requestCode == REQUEST_CODE_SELECTPICTURE
				&& resultCode == Activity.RESULT_OK){
			String strImagePath = "";
			try{
				Activity activity = getActivity();
				if(activity != null){
					// Resolves the returned content Uri to a file path through the DATA column.
					// Any failure on the way, such as null data or no row, leaves the path empty,
					// and onResult_AddQaPic then does nothing.
					Uri uri = data.getData();
					String[] proj = {
							MediaStore.Images.Media.DATA };
					Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					strImagePath = cursor.getString(column_index);
				}
			}catch(Exception e){ }
			onResult_AddQaPic(strImagePath);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Looks up and wires each view in turn and returns false at the first missing one. A failure
	 * of the common base-class buttons aborts the same way.
	 */
	private boolean initializeView(){
		if(!initializeSelfManageCommonButton()){
			return false;
		}

		buttonQaList = (Button)rootView.findViewById(R.id.addqa__button_qalist);
		if(buttonQaList == null){
			return false;
		}
		buttonQaList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onButtonClicked_QaList();
			}
		});

		editTitle = (EditText)rootView.findViewById(R.id.addqa__edit_title);
		if(editTitle == null){
			return false;
		}
		// Only afterTextChanged is used, to refresh the character counter after each edit.
		editTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				onTextChanged_Title();
			}
		});

		textTitleInfo = (TextView)rootView.findViewById(R.id.addqa__text_titleinfo);
		if(textTitleInfo == null){
			return false;
		}

		textKemuGrade = (TextView)rootView.findViewById(R.id.addqa__text_kemugrade);
		if(textKemuGrade == null){
			return false;
		}

		buttonSubmit = (Button)rootView.findViewById(R.id.addqa__button_submit);
		if(buttonSubmit == null){
			return false;
		}
		buttonSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onButtonClicked_Submit();
			}
		});

		gridviewAddQaImages = (GridView)rootView.findViewById(R.id.addqa__gridview_images);
		if(gridviewAddQaImages == null){
			return false;
		}
		// Both grids are created empty here and filled later by refreshView and initDic.
		gridviewAddQaImagesAdapter = new AddQaImageInfoGridViewAdapter(getActivity());
		gridviewAddQaImages.setAdapter(gridviewAddQaImagesAdapter);

		gridviewKemu = (NoScrollBarGridView)rootView.findViewById(R.id.addqa__gridview_kemu);
		if(gridviewKemu == null){
			return false;
		}
		adapterKemu = new CommonDicGridViewAdapter(getActivity());
		gridviewKemu.setAdapter(adapterKemu);

		gridviewGrade = (NoScrollBarGridView)rootView.findViewById(R.id.addqa__gridview_grade);
		if(gridviewGrade == null){
			return false;
		}
		adapterGrade = new CommonDicGridViewAdapter(getActivity());
		gridviewGrade.setAdapter(adapterGrade);

		return true;
	}

	/**
	 * Rebuilds the dictionaries, then restores the kept draft if there is one. Otherwise the form
	 * starts blank.
	 */
	private void refreshView(){
		initDic();

		title = "";
		kemuId = 0;
		gradeId = 0;

		if(hasKeep){
			title = keepTitle;
			kemuId = keepKemuId;
			gradeId = keepGradeId;
			addQaImageInfoArray = keepAddQaImageInfoArray;
			// Sanitises the restored values. Non-positive IDs are treated as no selection, because
			// only positive IDs are applied below.
			if(title == null){
				title = "";
			}
			if(kemuId < 0){
				kemuId = 0;
			}
			if(gradeId <= 0){
				gradeId = 0;
			}
			if(addQaImageInfoArray == null){
				addQaImageInfoArray = new ArrayList<AddQaImageInfo>();
			}
			hasKeep = false;
		}

		editTitle.setText(title);
		// The counter shows the raw length against 800. For example, a 25-character title gives
		// "25/800".
		textTitleInfo.setText(DataTypeHelper.intToString(title.length()) + "/800");

		if(kemuId > 0){
			kemuDic.setSelect(kemuId);
		}
		if(gradeId > 0){
			gradeDic.setSelect(gradeId);
		}
		refreshKemuGrade();

		// The adapter copies the entries into its own list and appends the add cell when there is
		// room.
		gridviewAddQaImagesAdapter.add(addQaImageInfoArray);
	}

	/**
	 * Copies the server dictionaries into new local DicInfo objects so that selection is tracked
	 * per screen. Null items and items with an ID of zero or less are skipped, and all items start
	 * unselected. The dictionary name doubles as the grid's tag, which routes clicks back through
	 * onDicItemSelect.
	 */
	public void initDic(){
		DicInfo serverKemuDic = SuperTeacherApplication.getVideoKemuDic();
		DicInfo serverGradeDic = SuperTeacherApplication.getVideoGradeDic();

		kemuDic = new DicInfo();
		gradeDic = new DicInfo();

		// 添加字典名称
		// 在下面添加字典时用于dicTag
		kemuDic.setDicName("kemu");
		kemuDic.setDicShowName("科目");
		gradeDic.setDicName("grade");
		gradeDic.setDicShowName("年级");

		// 添加字典元素
		ArrayList<DicItemInfo> itemInfoArray = null;
		int countTemp;
		if(serverKemuDic != null){
			itemInfoArray = serverKemuDic.getItemArray();
			if(itemInfoArray != null){
				countTemp = itemInfoArray.size();
				if(countTemp > 0){
					for(int i = 0; i < countTemp; i++){
						DicItemInfo itemInfoCur = itemInfoArray.get(i);
						if(itemInfoCur != null){
							if(itemInfoCur.getItemId() > 0){
								kemuDic.addItem(false, itemInfoCur.getItemId(), itemInfoCur.getItemName(), itemInfoCur.getItemShowName());
							}
						}
					}
				}
			}
		}
		if(serverGradeDic != null){
			itemInfoArray = serverGradeDic.getItemArray();
			if(itemInfoArray != null){
				countTemp = itemInfoArray.size();
				if(countTemp > 0){
					for(int i = 0; i < countTemp; i++){
						DicItemInfo itemInfoCur = itemInfoArray.get(i);
						if(itemInfoCur != null){
							if(itemInfoCur.getItemId() > 0){
								gradeDic.addItem(false, itemInfoCur.getItemId(), itemInfoCur.getItemName(), itemInfoCur.getItemShowName());
							}
						}
					}
				}
			}
		}

		// 补齐空项, 使每行5个
		countTemp = kemuDic.getCount() % 5;
		if(countTemp != 0){
			countTemp = 5 - countTemp;
		}
		if(countTemp > 0){
			for(int i = 0; i < countTemp; i++){
				kemuDic.addItem(false, 0, "", "");
			}
		}

		countTemp = gradeDic.getCount() % 5;
		if(countTemp != 0){
			countTemp = 5 - countTemp;
		}
		if(countTemp > 0){
			for(int i = 0; i < countTemp; i++){
				gradeDic.addItem(false, 0, "", "");
			}
		}

		adapterKemu.setDicTag(kemuDic.getDicName());
		adapterKemu.add(kemuDic.getItemArray());

		adapterGrade.setDicTag(gradeDic.getDicName());
		adapterGrade.add(gradeDic.getItemArray());
	}

	/**
	 * Shows the grade, then the kemu, separated by two spaces when both are chosen. If either is
	 * missing, only the other is shown, with no separator.
	 */
	private void refreshKemuGrade(){
		String tempKemu = "";
		String tempGrade = "";
		if(kemuDic != null){
			DicItemInfo itemInfo = kemuDic.getSelect();
			if(itemInfo != null){
				tempKemu = itemInfo.getItemShowName();
			}
		}
		if(gradeDic != null){
			DicItemInfo itemInfo = gradeDic.getSelect();
			if(itemInfo != null){
				tempGrade = itemInfo.getItemShowName();
			}
		}
		if(tempKemu.equals("") || tempGrade.equals("")){
			textKemuGrade.setText(tempGrade + tempKemu);
		}
		else{
			textKemuGrade.setText(tempGrade + "  " + tempKemu);
		}
	}

	/**
	 * The counter counts untrimmed text, including spaces, while submit validates the trimmed
	 * title.
	 */
	private void onTextChanged_Title(){
		String tempTitle = editTitle.getText().toString();

		if(tempTitle == null){
			tempTitle = "";
		}

		if(tempTitle.equals("")){
			textTitleInfo.setText("0/800");
		}
		else{
			textTitleInfo.setText(DataTypeHelper.intToString(tempTitle.length()) + "/800");
		}
	}

	/**
	 * Saves the draft into the static keep fields, then opens QaFragment. The title is trimmed,
	 * and unselected or non-positive IDs are stored as 0.
	 */
	private void onButtonClicked_QaList(){
		BaseFragmentActivity baseFragmentActivity = getParentActivity();
		if(baseFragmentActivity == null){
			return;
		}

		// Hides the keyboard before leaving the screen.
		baseFragmentActivity.hideSoftInput(buttonQaList.getWindowToken());

		hasKeep = true;
		keepTitle = "";
		keepKemuId = 0;
		keepGradeId = 0;

		keepTitle = editTitle.getText().toString();
		if(keepTitle == null){
			keepTitle = "";
		}
		keepTitle = keepTitle.trim();

		// kemu
		if(kemuDic != null){
			DicItemInfo itemInfo = kemuDic.getSelect();
			if(itemInfo != null){
				keepKemuId = itemInfo.getItemId();
			}
		}
		if(gradeDic != null){
			DicItemInfo itemInfo = gradeDic.getSelect();
			if(itemInfo != null){
				keepGradeId = itemInfo.getItemId();
			}
		}
		if(keepKemuId <= 0){
			keepKemuId = 0;
		}
		if(keepGradeId <= 0){
			keepGradeId = 0;
		}

		// Hands over the live list reference, so images added later by a pending upload callback
		// land in the kept list too.
		keepAddQaImageInfoArray = addQaImageInfoArray;
		if(keepAddQaImageInfoArray == null){
			keepAddQaImageInfoArray = new ArrayList<AddQaImageInfo>();
		}

		baseFragmentActivity.beginFragment(new QaFragment());
	}

	/**
	 * Does nothing once four images are attached. Otherwise it opens the system content picker
	 * filtered to images, and the choice arrives in onActivityResult.
	 */
	private void onClicked_AddImage(){
		if(addQaImageInfoArray.size() >= MAX_IMAGE_COUNT){
			return;
		}

		Intent intent_getImage = new Intent("android.intent.action.GET_CONTENT",
				Uri.parse(Environment.getExternalStorageDirectory().toString()));
		intent_getImage.addCategory(Intent.CATEGORY_OPENABLE);
		intent_getImage.setType("image/*");
		startActivityForResult(intent_getImage, REQUEST_CODE_SELECTPICTURE);
	}

	private void onResult_AddQaPic(String fileName){
		sFileName = "";		// 本地小图文件名称
		lFileName = "";		// 本地大图文件名称

		// The limit is checked again here, because the pick and the upload are asynchronous.
		if(addQaImageInfoArray.size() >= MAX_IMAGE_COUNT){
			return;
		}

		if(fileName == null){
			fileName = "";
		}
		fileName = fileName.trim();
		if(fileName.equals("")){
			return;
		}
		lFileName = fileName;

		// 判断文件是否存在, 不存在不进行图片的生成
		File fileSrc;
		try{
			fileSrc = new File(lFileName);
			if(!fileSrc.exists()){
				return;
			}
		}catch(Exception e){ return; }

		// 生成缩略图
		sFileName = createThumbnail(lFileName, userInfo.getUserId());
		if(sFileName == null){
			sFileName = "";
		}
		sFileName = sFileName.trim();
		if(sFileName.equals("")){
			return;
		}

		// The worker requests a token, starts the upload, then polls for completion. Every exit
		// path posts exactly one outcome message.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = null;

				// Posted first so the waiting indicator shows during the token request.
				message = handlerUpload.obtainMessage();
				message.what = MESSAGE_UPLOAD_BEGIN;
				handlerUpload.sendMessage(message);

				INetResponse netResponse;
				NetRequest_GetTokenQiniu netRequest_GetTokenQiniu = new NetRequest_GetTokenQiniu();

				netResponse = ClientSocket.sendNetRequest(netRequest_GetTokenQiniu);
				if(netResponse == null){
					message = handlerUpload.obtainMessage();
					message.what = MESSAGE_UPLOAD_ERROR;
					message.obj = "上传图片失败！网络通讯失败！";
					handlerUpload.sendMessage(message);
					return;
				}

				// A response for a different command is treated like no response, which also makes
				// the cast below valid.
				if(netResponse.getCmdCode() != netRequest_GetTokenQiniu.getCmdCode()){
					message = handlerUpload.obtainMessage();
					message.what = MESSAGE_UPLOAD_ERROR;
					message.obj = "上传图片失败！网络通讯失败！";
					handlerUpload.sendMessage(message);
					return;
				}

				NetResponse_GetTokenQiniu resonseTokenQiniu = (NetResponse_GetTokenQiniu)netResponse;
				// A response code of 1 means success. Any other code shows the server's error
				// text.
				if(resonseTokenQiniu.getResponseCode() != 1){
					message = handlerUpload.obtainMessage();
					message.what = MESSAGE_UPLOAD_ERROR;
					message.obj = resonseTokenQiniu.getErrorInfo();
					handlerUpload.sendMessage(message);
					return;
				}

				String token = resonseTokenQiniu.getToken();
				if(token == null){
					token = "";
				}
				if(token.equals("")){
					message = handlerUpload.obtainMessage();
					message.what = MESSAGE_UPLOAD_ERROR;
					message.obj = "上传图片失败！系统错误！";
					handlerUpload.sendMessage(message);
					return;
				}

				// Reset before the upload starts, so the poll below reacts only to this upload's
				// completion.
				uploadFileCompleteFlag = false;

				try{
					UploadManager uploadManager = new UploadManager();
					// Uploads the full-size source file, using as the remote key the name
					// FileUtil.getFileName derives from the thumbnail path. That path is unique
					// per user and per millisecond.
					uploadManager.put(lFileName, FileUtil.getFileName(sFileName), token, new UpCompletionHandler() {

						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							if(AddQaFragment.this == null)
								return;

							if(AddQaFragment.this.getActivity() == null)
								return;

							// Set on every completion, success or failure, to stop the poll. The
							// outcome is then decided by the key and info.
							uploadFileCompleteFlag = true;

							String picUrl = "";
							// A failed response, or a missing key or info, clears the key so
							// picUrl stays empty and an error is posted.
							if(key == null || info == null || !info.isOK()){
								key = "";
							}
							if( ! key.equals("")){
								picUrl = "http://qa-images.cdn.example/" + key;
							}
							Toast.makeText(AddQaFragment.this.getActivity(), "OK:" + picUrl, Toast.LENGTH_SHORT).show();
							Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);

							if(picUrl.equals("") || sFileName.equals("")){
								Message message = handlerUpload.obtainMessage();
								message.what = MESSAGE_UPLOAD_ERROR;
								message.obj = "上传图片失败！";
								handlerUpload.sendMessage(message);
							}
							else{
								// On success the remote URL and the local thumbnail path are
								// stored together, and the grid is rebuilt so the thumbnail
								// replaces the add cell.
								if(addQaImageInfoArray.size() < MAX_IMAGE_COUNT){
									AddQaImageInfo addQaImageInfo = new AddQaImageInfo();
									addQaImageInfo.setImageFile(picUrl, sFileName);
									addQaImageInfoArray.add(addQaImageInfo);
									gridviewAddQaImagesAdapter.add(addQaImageInfoArray);
								}

								Message message = handlerUpload.obtainMessage();
								message.what = MESSAGE_UPLOAD_END;
								handlerUpload.sendMessage(message);
							}

						}
					}, null);
				}
				catch(Exception e){
					e.printStackTrace();
					uploadFileCompleteFlag = false;

					message = handlerUpload.obtainMessage();
					message.what = MESSAGE_UPLOAD_ERROR;
					message.obj = "上传图片失败！发生异常！";
					handlerUpload.sendMessage(message);
					return;
				}

				// 等待上传完成
				for(int i = 0; i < 4000; i++){
					if(uploadFileCompleteFlag){
						break;
					}

					try{
						Thread.sleep(5);
					}catch(Exception e){}
				}

				if( ! uploadFileCompleteFlag){
					message = handlerUpload.obtainMessage();
					message.what = MESSAGE_UPLOAD_TIMEOUT;
					handlerUpload.sendMessage(message);
				}
			}
		});

		thread.start();
	}

	/**
	 * Ignores indexes outside the list. The grid is rebuilt afterwards so the trailing add cell
	 * reappears once the list is below the cap.
	 */
	private void onClicked_DeleteImage(int index){
		if(index < 0){
			return;
		}

		if(addQaImageInfoArray.size() <= 0){
			return;
		}

		if(index >= addQaImageInfoArray.size()){
			return;
		}

		addQaImageInfoArray.remove(index);
		gridviewAddQaImagesAdapter.add(addQaImageInfoArray);
	}

	/**
	 * Starts the waiting indicator for an upload. onUpload_End, onUpload_Timeout and
	 * onUpload_Error each end it.
	 */
	private void onUpload_Begin(){
		beginSelfManageRefreshWaiting("数据加载中...");
	}

	private void onUpload_End(){
		endSelfManageRefreshWaiting(false);
	}

	private void onUpload_Timeout(){
		endSelfManageRefreshWaiting(false);

		Activity activity = getActivity();
		if(activity != null){
			Toast.makeText(activity, "上传图片超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null or blank error falls back to a generic upload-failure message.
	 */
	private void onUpload_Error(String error){
		endSelfManageRefreshWaiting(false);

		if(error == null){
			error = "";
		}
		error = error.trim();
		if(error.equals("")){
			error = "上传图片错误！";
		}

		Activity activity = getActivity();
		if(activity != null){
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Checks, in order, that the trimmed title is non-empty, that it has at least 10 characters,
	 * and that a kemu and a grade are selected. The first failed check shows a toast and stops.
	 * The values are left in fields for the task below.
	 */
	private void onButtonClicked_Submit(){
		title = "";
		kemuId = 0;
		gradeId = 0;

		title = editTitle.getText().toString();
		if(title == null){
			title = "";
		}
		title = title.trim();
		if(title.equals("")){
			editTitle.requestFocus();
			Toast.makeText(getActivity(), "请输入问题!", Toast.LENGTH_SHORT).show();
			return;
		}
		if(title.length() < 10){
			editTitle.requestFocus();
			Toast.makeText(getActivity(), "问题不能少于10个字!", Toast.LENGTH_SHORT).show();
			return;
		}

		// kemu
		if(kemuDic != null){
			DicItemInfo itemInfo = kemuDic.getSelect();
			if(itemInfo != null){
				kemuId = itemInfo.getItemId();
			}
		}
		if(gradeDic != null){
			DicItemInfo itemInfo = gradeDic.getSelect();
			if(itemInfo != null){
				gradeId = itemInfo.getItemId();
			}
		}
		if(kemuId <= 0){
			Toast.makeText(getActivity(), "请选择科目!", Toast.LENGTH_SHORT).show();
			return;
		}
		if(gradeId <= 0){
			Toast.makeText(getActivity(), "请选择年级!", Toast.LENGTH_SHORT).show();
			return;
		}

		// onPrepareTask builds the request, doTaskBackground sends it and returns either the
		// response or an error string, and onTaskObjectResult handles that result.
		new ActivityAsyncTask(){

			@Override
			protected Object onPrepareTask() {
				// Joins each non-empty getImageLocalFileName value with "|", so two images give
				// "a|b". Entries with an empty name are skipped.
				String pics = "";
				if(addQaImageInfoArray != null){
					int countTemp = addQaImageInfoArray.size();
					if(countTemp > 0){
						for(int i = 0; i < countTemp; i++){
							AddQaImageInfo addQaImageInfoCur = addQaImageInfoArray.get(i);
							if(addQaImageInfoCur != null){
								if ( ! addQaImageInfoCur.getImageLocalFileName().equals("")){
									if( ! pics.equals("")){
										pics += "|";
									}
									pics += addQaImageInfoCur.getImageLocalFileName();
								}
							}
						}
					}
				}

				NetRequest_AddQA netRequest_AddQaNet = new NetRequest_AddQA();
				netRequest_AddQaNet.setUserName(userInfo.getUserName());
				netRequest_AddQaNet.setTitle(title);
				netRequest_AddQaNet.setKemu(kemuId);
				netRequest_AddQaNet.setGrade(gradeId);
				netRequest_AddQaNet.setPics(pics);

				return netRequest_AddQaNet;
			}

			@Override
			protected Object doTaskBackground(Object taskAction,
					Integer... intArrayParams) {
				// A null request makes the task return null, which onTaskObjectResult ignores.
				if(taskAction == null){
					return null;
				}

				INetResponse netResponse;
				// 获取网络应答
				netResponse = ClientSocket.sendNetRequest((NetRequest_AddQA) taskAction);
				if(netResponse == null){
					return "提交问题失败！网络通讯失败！";
				}

				// A response for a different command counts as a communication failure.
				if(netResponse.getCmdCode() != ((NetRequest_AddQA) taskAction).getCmdCode()){
					return "提交问题失败！网络通讯失败！";
				}

				NetResponse_AddQA responseAddQa = (NetResponse_AddQA)netResponse;
				if(responseAddQa.getResponseCode() != 1){
					// On a response code other than 1, the server's error text is returned in
					// place of the response.
					return responseAddQa.getErrorInfo();
				}

				return responseAddQa;
			}

			@Override
			protected void onTaskObjectResult(Object objectResult) {
				if(objectResult == null){
					return;
				}

				NetResponse_AddQA netResponse_AddQa = (NetResponse_AddQA)objectResult;
				// Shows the server's info text for the new question.
				Toast.makeText(getActivity(), netResponse_AddQa.getInfo(), Toast.LENGTH_SHORT).show();

				BaseFragmentActivity baseFragmentActivity = getParentActivity();
				if(baseFragmentActivity != null){
					// After a successful submit the app returns to QaFragment with hasKeep left
					// unset, so this draft is not restored.
					baseFragmentActivity.beginFragment(new QaFragment());
				}

			}
		}.execute(0);
	}

	/**
	 * Routes a grid click by tag, compared case-insensitively with each dictionary name. It marks
	 * the item selected, redraws that grid and refreshes the label. It assumes initDic has already
	 * run, so both dictionaries exist.
	 */
	private void onDicItemSelect(String dicTag, int itemId, String itemName){
		if(dicTag.equalsIgnoreCase(kemuDic.getDicName())){
			kemuDic.setSelect(itemId);
			adapterKemu.notifyDataSetChanged();
			refreshKemuGrade();
		}
		else if(dicTag.equalsIgnoreCase(gradeDic.getDicName())){
			gradeDic.setSelect(itemId);
			adapterGrade.notifyDataSetChanged();
			refreshKemuGrade();
		}
	}

	/**
	 * Decodes the image, derives its extension, picks a free name under the external storage
	 * superteacher/thumbnail folder and writes a scaled copy there. It returns the full path, or
	 * "" on any failure. It is static and uses only its arguments and the file system.
	 */
	public static String createThumbnail(String fileName, long userId){

		if(fileName == null){
			fileName = "";
		}
		fileName = fileName.trim();
		if(fileName.equals("")){
			return "";
		}

		File fileSrc = new File(fileName);
		if( ! fileSrc.exists()){
			return "";
		}

		// 源图
		Bitmap bitmap = null;

		// 源文件名
		String onlyNameSrc = "";

		// 1.生成
		try{
			bitmap = BitmapFactory.decodeFile(fileName);
			if(bitmap == null){
				return "";
			}
		}
		catch(Exception e){ return ""; }

		onlyNameSrc = fileSrc.getName();
		if(onlyNameSrc == null){
			onlyNameSrc = "";
		}

		if(onlyNameSrc.equals("")){
			return "";
		}

		// 扩展名
		String onlyNameThumbnailExt = "";
		// The extension keeps its dot, so "a.b.jpg" gives ".jpg" and "a." gives ".". A name with
		// no dot gets no extension. A name whose only dot is its first character, such as ".png",
		// is rejected.
		int iFind = onlyNameSrc.lastIndexOf(".");
		if(iFind >= 0 && iFind < onlyNameSrc.length()){
			if(iFind == 0){
				// .png, 没有原文件名
				return "";
			}
			if(iFind == onlyNameSrc.length() - 1){
				// 文件名"xxx."
				onlyNameThumbnailExt = ".";
			}
			else{
				onlyNameThumbnailExt = onlyNameSrc.substring(iFind);
			}
		}

		// 缩略图名称
		String onlyNameThumbnail = "Qa_" + DataTypeHelper.longToString(userId) + "_" + DataTypeHelper.datetimeToString(new Date(), "yyyyMMddHHmmssSSS");
		String tempAppendString = "";
		int tempAppend = 0;
		File fileThumbnail;
		// Thumbnails go into a fixed folder under external storage, named "Qa_" plus the user ID
		// plus a millisecond timestamp.
		String localThumbnailPath = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "superteacher"
				+ File.separator + "thumbnail"
				+ File.separator;
		// When a name is already taken, "_1", "_2" and so on are tried before the extension, for
		// example "Qa_42_<stamp>_1.jpg", until no file with that name exists.
		while(true){
			if(tempAppend > 0){
				tempAppendString = "_" + DataTypeHelper.intToString(tempAppend);
			}
			else{
				tempAppendString = "";
			}
			fileThumbnail = new File(localThumbnailPath + onlyNameThumbnail + tempAppendString + onlyNameThumbnailExt);
			if( ! fileThumbnail.exists()){
				break;
			}

			tempAppend++;
		}

		onlyNameThumbnail = onlyNameThumbnail + tempAppendString + onlyNameThumbnailExt;

		fileThumbnail = new File(localThumbnailPath + onlyNameThumbnail);
		// Creates at most two missing folder levels, the app folder and then the thumbnail folder,
		// before the file itself is created.
		if( ! fileThumbnail.getParentFile().exists()){
			if( ! fileThumbnail.getParentFile().getParentFile().exists()){
				fileThumbnail.getParentFile().getParentFile().mkdir();
			}

			fileThumbnail.getParentFile().mkdir();
		}
		try{
			fileThumbnail.createNewFile();
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}

		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(fileThumbnail);

			// 图片的宽/高
			int widthOld = bitmap.getWidth();
			int heightOld = bitmap.getHeight();

			// An image that already fits within 120×120 is written unscaled. The format is PNG
			// when the extension is ".png" in any case, and JPEG at quality 100 otherwise,
			// including when there is no extension.
			if(widthOld <= 120 && heightOld <= 120){
				if(onlyNameThumbnailExt.equalsIgnoreCase(".png")){
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				}
				else
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			else{
				// 新图片的宽/高
				int widthNew, heightNew;
				// Scales the longer side to 120 and the other side proportionally, truncating the
				// result. For example, 4000×3000 gives 120×90 and 1000×3000 gives 40×120. A square
				// image takes the else branch, so 500×500 gives 120×120.
				if(widthOld > heightOld){
					widthNew = 120;
					heightNew = (int)(120 * (((double)heightOld) / ((double)widthOld)));
				}
				else{
					heightNew = 120;
					widthNew = (int)(120 * (((double)widthOld) / ((double)heightOld)));
				}

				Bitmap pictureBitmap120 = Bitmap.createScaledBitmap(bitmap, widthNew, heightNew, true);
				// A null scaled bitmap jumps to the catch block, so the method returns "".
				if(pictureBitmap120 == null)
					throw new Exception();

				if(onlyNameThumbnailExt.equalsIgnoreCase(".png")){
					pictureBitmap120.compress(Bitmap.CompressFormat.PNG, 100, fos);
				}
				else
					pictureBitmap120.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				pictureBitmap120.recycle();
			}

			fos.flush();
			fos.close();
		}catch(Exception e){
			e.printStackTrace();
			if(fos != null){
				try{fos.close();}catch(Exception ex){ex.printStackTrace();}
			}
			return "";
		}

		if(bitmap != null){
			try{bitmap.recycle();}catch(Exception e){}
		}

		// The full path returned here becomes sFileName in onResult_AddQaPic.
		return localThumbnailPath + onlyNameThumbnail;
	}

	// 问题图片
	private class AddQaImageInfoGridViewAdapter extends BaseAdapter{

		private Context context = null;
		private LayoutInflater inflater = null;

		/**
		 * The adapter's own list holds the fragment's entries, up to MAX_IMAGE_COUNT, plus a
		 * trailing blank entry that is drawn as the add cell while the source list has room.
		 */
		public ArrayList<AddQaImageInfo> array = null;

		private ImageView imagePic = null;
		private ImageView imagePicDelete = null;

		public AddQaImageInfoGridViewAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			array = new ArrayList<AddQaImageInfo>();
		}

		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup arg2) {
			// Inflates a new cell on every call and ignores contentView, so no image or listener
			// carries over from a recycled cell.
			View view = inflater.inflate(R.layout.subview__gridview_addqaimages, null);
			if(view == null){
				return view;
			}

			if(array.size() <= 0){
				return view;
			}

			if(position < 0 || position >= array.size()){
				return view;
			}

			imagePic = (ImageView)view.findViewById(R.id.subview__gridview_addqaimages__image_gridpic);
			imagePicDelete = (ImageView)view.findViewById(R.id.subview__gridview_addqaimages__image_deletepic);

			if(imagePic != null){
				// An entry with an empty local name is the add cell. Its delete icon is hidden, it
				// shows the placeholder drawable, and a tap opens the picker.
				if(array.get(position).getImageLocalFileName().equals("")){
					if(imagePicDelete != null){
						imagePicDelete.setVisibility(View.INVISIBLE);
						imagePicDelete.setOnClickListener(null);
					}
					imagePic.setImageBitmap(null);
					imagePic.setImageDrawable(drawableImageEmpty);
					imagePic.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							onClicked_AddImage();
						}
					});
				}
				else{
					// For a real image, the delete icon removes this position, and the thumbnail
					// is loaded from its local file.
					if(imagePicDelete != null){
						imagePicDelete.setVisibility(View.VISIBLE);
						imagePicDelete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								onClicked_DeleteImage(position);
							}
						});
					}

					imagePic.setImageBitmap(null);
					imagePic.setImageDrawable(null);
					imagePic.setOnClickListener(null);
					HttpImageHelper.setLocalFileImageView(
							imagePic,
							array.get(position).getImageThumbnailLocalFileName());
				}
			}

			return view;
		}

		/**
		 * Replaces the contents of the list. Two images give three cells, four images give four
		 * cells and no add cell, and a null or empty list gives a single add cell.
		 */
		public void add(ArrayList<AddQaImageInfo> addAddQaImageInfoArray){
			array.clear();
			if(addAddQaImageInfoArray == null){
				array.add(new AddQaImageInfo());
				notifyDataSetChanged();
			}
			else{
				int size = addAddQaImageInfoArray.size();
				if(size <= 0){
					array.add(new AddQaImageInfo());
					notifyDataSetChanged();
				}
				else{
					for(int i = 0; i < size; i++){
						if(i >= MAX_IMAGE_COUNT){
							break;
						}
						array.add(addAddQaImageInfoArray.get(i));
					}

					// Compares the source size, so a source with the cap or more entries is cut to
					// MAX_IMAGE_COUNT cells and gets no add cell.
					if(size < MAX_IMAGE_COUNT){
						array.add(new AddQaImageInfo());
					}

					notifyDataSetChanged();
				}
			}
		}

		/**
		 * Resets the grid to the single add cell.
		 */
		public void removeAll(){
			array.clear();
			array.add(new AddQaImageInfo());
			notifyDataSetChanged();
		}
	}

	// 科目,年级
	protected class CommonDicGridViewAdapter extends BaseAdapter{

		/**
		 * Text colours for the selected item and for all other cells.
		 */
		private static final int colorSelect = 0xFFFF8B00;
		private static final int colorNormal = 0xFF707070;

		private Context context = null;
		private LayoutInflater inflater = null;

		public ArrayList<DicItemInfo> array = null;
		public String dicTag = "";

		private TextView textShowName = null;

		private int indexSelect = -1;

		public CommonDicGridViewAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			array = new ArrayList<DicItemInfo>();
			dicTag = "";
		}

		public void setDicTag(String newDicTag){
			dicTag = newDicTag;
			if(dicTag == null)
				dicTag = "";
			dicTag = dicTag.trim();
		}

		public String getDicTag(){
			return dicTag;
		}

		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Object getItem(int arg0) {
			if(array == null)
				return null;

			if(array.size() <= 0)
				return null;

			if(arg0 < 0 || arg0 >= array.size())
				return null;

			return array.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup arg2) {
			View view;
			// Reuses contentView, which is safe here because each call sets the listener, colour
			// and text again.
			if(contentView == null){
				view = inflater.inflate(R.layout.subview__gridview_commondic, null);
			}
			else{
				view = contentView;
			}

			if(view == null){
				return null;
			}

			if(position < 0 || position >= array.size()){
				return view;
			}

			String showName = array.get(position).getItemShowName();
			// Blank padding items get no click listener and empty text, so they only fill out the
			// row.
			if(showName.equals("")){
				view.setOnClickListener(null);
			}
			else{
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A tap on the item that is already selected does nothing. Any other tap
						// reports the tag, ID and name to onDicItemSelect.
						if( ! array.get(position).isSelect()){
							onDicItemSelect(dicTag, array.get(position).getItemId(), array.get(position).getItemName());
						}
					}
				});
			}

			textShowName = (TextView)view.findViewById(R.id.subview__gridview_commondic__text_showname);
			if(textShowName != null){
				if(showName.equals("")){
					textShowName.setTextColor(colorNormal);
					textShowName.setText("");
				}
				else{
					if(array.get(position).isSelect()){
						textShowName.setTextColor(colorSelect);
					}
					else{
						textShowName.setTextColor(colorNormal);
					}
					textShowName.setText(showName);
				}
			}

			return view;
		}

		/**
		 * Adopts the given list itself rather than copying it, and a null list becomes an empty
		 * one.
		 */
		public void add(ArrayList<DicItemInfo> addDicItemInfoArray){
			if(addDicItemInfoArray == null){
				array = new ArrayList<DicItemInfo>();
				notifyDataSetChanged();
			}
			else{
				array = addDicItemInfoArray;
				notifyDataSetChanged();
			}
		}

		public void removeAll(){
			array = new ArrayList<DicItemInfo>();
			notifyDataSetChanged();
		}
	}
}
