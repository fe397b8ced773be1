/*
 * Shows a list of help topics that expand one at a time. On creation the fragment checks the
 * application setup and the login state, inflates its layout, and attaches an inner adapter to a
 * ListView. It then starts a background request for the help list, and a successful reply's
 * HelpInfo items are appended to the adapter. Tapping a topic's title bar expands it and collapses
 * any other; tapping an expanded one collapses it. Each change redraws the rows through
 * notifyDataSetChanged, and back navigation goes to PersonSystemFragment when a parent activity
 * exists.
 */
package com.melvotix.teacher.personmodule;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.datadefines.HelpInfo;
import com.melvotix.teacher.datadefines.UserInfo;
import com.melvotix.teacher.netinteraction.INetResponse;
import com.melvotix.teacher.netinteraction.NetRequest_GetHelpList;
import com.melvotix.teacher.netinteraction.NetResponse_GetHelpList;

import telderex.basefragment.BaseFragment;
import telderex.basefragment.BaseFragmentActivity;
import telderex.selfmanageactivity.SelfManageNotify;

import java.util.ArrayList;

public class PersonHelpFragment extends BaseFragment
{
	/**
	 * Both are read from the application at creation; if either is missing the fragment asks for
	 * an app exit instead of building a view.
	 */
	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;

	private LinearLayout layoutHelp = null;
	private ListView listviewHelp = null;

	/**
	 * Created in initializeView and null before it, which is why removeAllHelpInfos checks it.
	 */
	private HelpInfoListViewAdapter adapterHelp = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Cleared first so every early return below leaves no root view from an earlier creation.
		rootView = null;

		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		if (appSetup == null || userInfo == null)
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return null;
		}

		// A logged-out user is sent back to login before any layout is inflated or any request is
		// sent.
		if (userInfo.isLogin() == false)
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_BACKTOLOGIN, 0, 0, "");
			return null;
		}

		rootView = inflater.inflate(R.layout.fragment__personhelp, container, false);
		if (rootView == null)
			return null;

		// If any expected view is missing, rootView is reset so the fragment ends up with no view
		// at all.
		if (initializeView() == false)
		{
			rootView = null;
			return null;
		}

		refreshView();

		return rootView;
	}

	/**
	 * Returns true only when a parent activity exists to switch to PersonSystemFragment; otherwise
	 * the key is reported as unhandled.
	 */
	@Override
	public boolean onBackPressed()
	{
		boolean isProcessed = false;

		BaseFragmentActivity baseFragmentActivity = getParentActivity();
		if (baseFragmentActivity != null)
		{
			baseFragmentActivity.beginFragment(new PersonSystemFragment());
			isProcessed = true;
		}

		return isProcessed;
	}

	@Override
	public void onButtonClicked_SelfManageCommonButtonBack()
	{
		BaseFragmentActivity baseFragmentActivity = getParentActivity();
		if (baseFragmentActivity != null)
			baseFragmentActivity.beginFragment(new PersonSystemFragment());
	}

	// ////////////////////////////////////////////////////////////////////////////

	private boolean initializeView()
	{
		if (initializeSelfManageCommonButton() == false)
			return false;

		layoutHelp = (LinearLayout) rootView.findViewById(R.id.personhelp__layout_help);
		if (layoutHelp == null)
			return false;

		listviewHelp = (ListView) rootView.findViewById(R.id.personhelp__listview_help);
		if (listviewHelp == null)
			return false;
		// The empty view is shown while the adapter has no items: before the reply arrives, after
		// a failed request, or for an empty list.
		listviewHelp.setEmptyView(rootView.findViewById(R.id.personhelp__listview_empty_help));
		adapterHelp = new HelpInfoListViewAdapter(getActivity());
		listviewHelp.setAdapter(adapterHelp);

		return true;
	}

	// ////////////////////////////////////////////////////////////////////////////

	private void refreshView()
	{
		refreshListView();
	}

	// ////////////////////////////////////////////////////////////////////////////

	private void refreshListView()// 刷新帮助列表
	{
		// Clearing first keeps a refresh from duplicating topics, because add appends rather than
		// replaces.
		removeAllHelpInfos();
		moreHelpInfos();
	}

	@SuppressWarnings("rawtypes")
	private void moreHelpInfos()
	{
		// The request built in onPrepareTask is the object doTaskBackground casts and sends. A
		// null result from doTaskBackground means onTaskObjectResult adds nothing.
		ActivitySilentAsyncTask asyncTask = new ActivitySilentAsyncTask()
		{
			@Override
			protected Object onPrepareTask()
			{
				NetRequest_GetHelpList netRequest = new NetRequest_GetHelpList();

				// Only page 0 is requested; nothing here asks for later pages.
				netRequest.setPage(0);

				return netRequest;
			}

			@Override
			protected Object doTaskBackground(Object objTaskAction, Integer... params)
			{
				NetResponse_GetHelpList netResponse = null;

				if (objTaskAction == null)
					return null;

				INetResponse objResponse = ClientSocket.sendNetRequest((NetRequest_GetHelpList) objTaskAction);
				if (objResponse == null)// 请求失败
					return null;

				// A reply for a different command is discarded, as is any response code other than
				// 1 below.
				if (objResponse.getCmdCode() != ((NetRequest_GetHelpList) objTaskAction).getCmdCode())
					return null;

				netResponse = (NetResponse_GetHelpList) objResponse;
				if (netResponse.getResponseCode() != 1)// 失败
					return null;

				return netResponse;
			}

			@Override
			protected void onTaskObjectResult(Object objResult)
			{
				if (objResult != null)
				{
					// A null array is ignored by add, so a reply without items leaves the list
					// empty.
					HelpInfo[] helpInfoArray = ((NetResponse_GetHelpList) objResult).getHelpInfoArray();
					adapterHelp.add(helpInfoArray);
				}
			}
		};
		asyncTask.execute(0);
	}

	private void removeAllHelpInfos()
	{
		if (adapterHelp != null)
			adapterHelp.removeAll();
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------

	// 显示的listView Item区域
	private class HelpInfoListViewAdapter extends BaseAdapter
	{
		/**
		 * Each HelpInfo carries its own selection flag, so the expanded state lives in the data
		 * and not in the row views.
		 */
		public ArrayList<HelpInfo> array = null;
		private Context context = null;
		private LayoutInflater inflater = null;

		/**
		 * These refer to the views of whichever row was bound last; getView reassigns all of them
		 * on every call.
		 */
		private LinearLayout layoutTitle = null;
		private TextView textTitle = null;
		private ImageView imagePicSelect = null;
		private ImageView imagePicUnselect = null;
		private LinearLayout layoutContent = null;
		private TextView textContent = null;

		/**
		 * Title colours for expanded and collapsed topics, written as opaque ARGB values.
		 */
		private static final int colorSelect = 0xfffe8c00;
		private static final int colorUnselect = 0xff404040;

		public HelpInfoListViewAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);

			array = new ArrayList<HelpInfo>();
		}

		@Override
		public int getCount()
		{
			return array.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the index itself rather than the HelpInfo; callers must index array
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			HelpInfo helpInfo = array.get(position);

			// Rows are recycled, so every visual property below is set for both the selected and
			// unselected cases. A reused row therefore never keeps the previous topic's state.
			View view = convertView;
			if (view == null)
				view = inflater.inflate(R.layout.subview__listview_helplist, null);

			if (view == null || position < 0 || position >= array.size() || helpInfo == null)
				return view;

			layoutTitle = (LinearLayout) view.findViewById(R.id.subview__listview_helplist__layout_title);
			if (layoutTitle != null)
			{
				// The flag is read when the tap happens, so onSelect gets the current state even
				// if this row was bound before another topic changed.
				layoutTitle.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View clickedView)
					{
						onSelect(position, array.get(position).isSelect());
					}
				});
			}

			textTitle = (TextView) view.findViewById(R.id.subview__listview_helplist__text_title);
			if (textTitle != null)
			{
				textTitle.setText(helpInfo.getTitle());

				if (array.get(position).isSelect())// 选中
					textTitle.setTextColor(colorSelect);
				else
					textTitle.setTextColor(colorUnselect);// 未选中
			}

			imagePicSelect = (ImageView) view.findViewById(R.id.subview__listview_helplist__image_select);
			imagePicUnselect = (ImageView) view.findViewById(R.id.subview__listview_helplist__image_unselect);
			if (imagePicSelect != null && imagePicUnselect != null)
			{
				if (array.get(position).isSelect())// 选中
				{
					imagePicSelect.setVisibility(View.VISIBLE);
					imagePicUnselect.setVisibility(View.INVISIBLE);
				}
				else
				{
					imagePicUnselect.setVisibility(View.VISIBLE);
					imagePicSelect.setVisibility(View.INVISIBLE);
				}
			}

			layoutContent = (LinearLayout) view.findViewById(R.id.subview__listview_helplist__layout_content);
			if (layoutContent != null)
			{
				// Collapsed topics use GONE so their content takes no space and only the title bar
				// shows.
				if (array.get(position).isSelect())// 选中
					layoutContent.setVisibility(View.VISIBLE);
				else
					layoutContent.setVisibility(View.GONE);
			}

			textContent = (TextView) view.findViewById(R.id.subview__listview_helplist__text_content);
			if (textContent != null)
			{
				// 设置自动链接的属性。
				textContent.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
				// The content is parsed as HTML. The auto-link mask is set before setText because
				// linking is applied when the text is set, which makes web addresses, emails and
				// phone numbers tappable.
				textContent.setText(Html.fromHtml(helpInfo.getContent()));
			}

			return view;
		}

		// // -----------------------------------------------------------------------------------------------

		public void add(HelpInfo[] addHelpInfoArray)
		{
			// A null or empty array returns before notifyDataSetChanged; null entries inside the
			// array are skipped.
			if (addHelpInfoArray == null)
				return;

			int nCount = addHelpInfoArray.length;
			if (nCount <= 0)
				return;

			for (int i = 0; i < nCount; i++)
			{
				if (addHelpInfoArray[i] == null)
					continue;

				array.add(addHelpInfoArray[i]);
			}

			notifyDataSetChanged();
		}

		public void removeAll()
		{
			array.clear();

			notifyDataSetChanged();
		}

		/**
		 * Works like an accordion toggle. With three topics and topic 1 expanded, tapping topic 2
		 * clears topics 0 and 1 and sets 2. Tapping 2 again clears only 2, leaving none expanded.
		 */
		private void onSelect(int aimPosition, boolean rawIsSelect)
		{
			int nCount = array.size();

			// An empty list or an out-of-range position is ignored without redrawing.
			if (nCount <= 0 || aimPosition < 0 || aimPosition >= nCount)
				return;

			boolean rawSelect = rawIsSelect;
			if (rawSelect == false)// 若选择的是以前未选择的那一条。
			{
				for (int i = 0; i < nCount; i++)
				{
					HelpInfo helpInfo = array.get(i);
					if (helpInfo == null)
						continue;

					if (i == aimPosition)
						continue;

					helpInfo.setSelect(false);
				}

				HelpInfo helpInfo = array.get(aimPosition);
				if (helpInfo != null)
					helpInfo.setSelect(true);
			}
			else
			// 刚才是选择的，本次再点击，则恢复未选择。
			{
				HelpInfo helpInfo = array.get(aimPosition);
				if (helpInfo != null)
					helpInfo.setSelect(false);
			}

			notifyDataSetChanged();
		}
	};

}
