/*
 * Base for fragments that load their data lazily. Subclasses set layoutId and implement initData,
 * initView and loadData. onCreate caches the activity and calls initData, and onCreateView
 * inflates layoutId and runs initView then initListener. loadData runs once, when the activity is
 * created and the fragment is visible, in whichever order those two events arrive.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {
    public FragmentActivity activity;
    public Context context;
    public View rootView;
    /**
     * Must be set by the subclass before onCreateView, which inflates it.
     */
    public int layoutId;
    public boolean isDataLoaded;
    public boolean isActivityCreated;
    public boolean isVisibleToUser;

    public abstract void initData();

    public void initListener() {
    }

    public abstract void initView();

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public abstract void loadData();

    // Loads the data only once, after the activity exists and the fragment is visible.
    public boolean tryLoadData() {
        if (isVisibleToUser && isActivityCreated && !isDataLoaded) {
            loadData();
            isDataLoaded = true;
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Hiding the fragment clears the visible flag but never resets isDataLoaded, so becoming
        // visible again does not reload.
        tryLoadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before initData so subclasses can use activity and context there.
        activity = getActivity();
        context = getActivity();
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set before initView, so findView works from initView onward; earlier it
        // would hit a null rootView.
        rootView = inflater.inflate(layoutId, container, false);
        initView();
        initListener();
        return rootView;
    }
}
