package com.example.media.activity;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.media.LayoutIds;
import com.example.media.MediaIds;
import com.example.media.MediaStrings;
import com.example.media.OnItemClickListener;
import com.example.media.adapter.MediaFileAdapter;
import com.example.media.bean.MediaSelectorFile;
import com.example.media.weight.GridItemDecoration;
import com.example.media.weight.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of videos for the current folder, backed by the activity-scoped MediaViewModel, so it
 * shares files and selection with sibling screens.
 */
public class VideoListFragment extends Fragment {

    private RecyclerView recyclerView;

    private MediaFileAdapter adapter;

    private View rootView;

    private MediaViewModel viewModel;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_video_list, container, false);
        setupViews(rootView);
        return rootView;
    }

    public void setupViews(View rootView){
        // Scoped to the activity so every fragment gets the same view model instance.
        viewModel = new ViewModelProvider(getActivity()).get(MediaViewModel.class);
        // 观察当前文件夹内容的变化
        viewModel.currentFiles.observe(getViewLifecycleOwner(), new Observer<List<MediaSelectorFile>>() {
            @Override
            public void onChanged(List<MediaSelectorFile> newFiles) {
                // 更新适配器数据
                adapter.setFiles(newFiles);
            }
        });

        recyclerView = rootView.findViewById(MediaIds.rv_video_list);
        // 设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        
        // 添加间距装饰器
        recyclerView.addItemDecoration(new GridItemDecoration(getContext(), 3, 3));
        
        // 初始化适配器
        if (adapter == null) {
            ArrayList<MediaSelectorFile> list = new ArrayList<>();
            if(viewModel.currentFiles.getValue() != null) {
                list.addAll(viewModel.currentFiles.getValue());
            }
            adapter = new MediaFileAdapter(getContext(), list, viewModel.selectedFiles,viewModel.options);
        }
        recyclerView.setAdapter(adapter);
        // 设置滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 设置点击监听器
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                if (viewModel.currentFiles.getValue().get(position).isShowCamera) {
                    // 启动视频拍摄
                    viewModel.postCameraAction(MediaStore.ACTION_VIDEO_CAPTURE);
                } else {
                    // Videos longer than 30 seconds (30000 ms) are refused, for both preview and
                    // selection.
                    if (viewModel.currentFiles.getValue().get(position).videoDuration > 30000L){
                        ToastHelper.getInstance().showToast(getActivity(), MediaStrings.video_too_long,0);
                    }else {
                        // 打开预览
                        ArrayList<MediaSelectorFile> list=new ArrayList<>();
                        list.add(viewModel.currentFiles.getValue().get(position));
                        viewModel.startPreviewWithSelection(getActivity(),
                                0,
                                list,
                                list);
                    }
                }
            }
        });
        
        // 设置选择监听器
        adapter.setCheckListener(new MediaFileAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked, int position) {
                // This check reads mediaFiles, not the currentFiles the grid displays, so the same
                // position is assumed to mean the same file in both lists.
                if (viewModel.mediaFiles.getValue().get(position).videoDuration > 30000L){
                    ToastHelper.getInstance().showToast(getActivity(), MediaStrings.video_too_long,0);
                }else {
                    // The empty value only serves as a change signal for observers.
                    viewModel.refreshSignal.postValue("");
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
