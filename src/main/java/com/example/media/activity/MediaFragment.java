/*
 * Shows the MediaViewModel's files in a three-column grid and turns taps into camera requests,
 * previews or selection changes. The view model comes from the hosting activity, so its lists,
 * options and selection outlive this fragment's view. Observers push new file lists into the
 * adapter and redraw it on each refresh signal. The click and check listeners look items up in
 * mediaFiles by adapter position and write back into selectedFiles.
 */
package com.example.media.activity;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.media.MediaIds;
import com.example.media.LayoutIds;
import com.example.media.MediaStrings;
import com.example.media.OnItemClickListener;
import com.example.media.adapter.MediaFileAdapter;
import com.example.media.bean.MediaSelectorFile;
import com.example.media.weight.GridItemDecoration;
import com.example.media.weight.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaFragment extends Fragment {

    private RecyclerView recyclerView;
    private MediaFileAdapter adapter;
    private MediaViewModel viewModel;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragmentMedia, container, false);
        initView(rootView);
        return rootView;
    }

    public void initView(View rootView){
        viewModel = new ViewModelProvider(getActivity()).get(MediaViewModel.class);
        // LiveData calls these observers only once the view lifecycle is started, which is after
        // this method assigns adapter, so the adapter reference inside them is already set.
        viewModel.mediaFiles.observe(getViewLifecycleOwner(), new Observer<List<MediaSelectorFile>>() {
            @Override
            public void onChanged(List<MediaSelectorFile> mediaSelectorFiles) {
                adapter.setFiles(mediaSelectorFiles);
            }
        });
        viewModel.refreshSignal.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // LiveData notifies on every post, so the repeated empty string still causes a
                // full redraw.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView = rootView.findViewById(MediaIds.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridItemDecoration(getContext(), 3, 3));
        // The adapter field survives a view rebuild, so a rebuilt view gets the same adapter.
        if(adapter == null){
            // Starts from currentFiles and receives the view model's selectedFiles and options;
            // later list changes arrive through setFiles rather than through a new adapter.
            adapter = new MediaFileAdapter(getContext(), viewModel.currentFiles.getValue(), viewModel.selectedFiles, viewModel.options);
        }
        recyclerView.setAdapter(adapter);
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
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                // The position indexes mediaFiles, so the adapter must show that list in the same
                // order; a camera tile only posts an image-capture action for whatever observes
                // cameraAction.
                if (viewModel.mediaFiles.getValue().get(position).isShowCamera) {
                    viewModel.postCameraAction(MediaStore.ACTION_IMAGE_CAPTURE);
                } else {
                    // With cropping on, a single-item limit and videos shown, tapping a video only
                    // shows a toast and opens nothing.
                    if (viewModel.options.isCrop && viewModel.options.maxChooseMedia == 1
                            && viewModel.options.isShowVideo
                            && viewModel.mediaFiles.getValue().get(position).isVideo){
                        ToastHelper.getInstance().showToast(getActivity(),  MediaStrings.videoCropUnsupported, Toast.LENGTH_SHORT);
                    }else {
                        // Videos whose videoDuration exceeds 30000 (1000 * 30) are rejected with a
                        // toast; exactly 30000 still passes.
                        if (viewModel.mediaFiles.getValue().get(position).isVideo && viewModel.mediaFiles.getValue().get(position).videoDuration > 1000 * 30) {
                            ToastHelper.getInstance().showToast(getActivity(),  MediaStrings.videoTooLong, Toast.LENGTH_SHORT);
                        } else {
                            if (viewModel.mediaFiles.getValue().get(position).isVideo) {
                                // A video is previewed alone: a one-item list serves as both the
                                // preview data and the selection, at position 0.
                                List<MediaSelectorFile> mediaSelectorFile = new ArrayList<>();
                                mediaSelectorFile.add(viewModel.mediaFiles.getValue().get(position));
                                viewModel.startPreviewWithSelection(getActivity(), 0, mediaSelectorFile, mediaSelectorFile);
                            } else {
                                // Images open at their grid position with the folder index and
                                // current selection, not an explicit file list.
                                viewModel.startPreview(getActivity(), position, viewModel.selectedFiles);
                            }
                        }
                    }

                }
            }
        });

        adapter.setCheckListener(new MediaFileAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isCheck, int position) {
                // When isCheck is true the item leaves the selection; otherwise it is added only
                // while below maxChooseMedia, so with a limit of 9 and 9 already selected the tap
                // only shows the limit toast.
                if(isCheck){
                    viewModel.selectedFiles.remove(viewModel.mediaFiles.getValue().get(position));
                }else{
                    if(viewModel.selectedFiles.size() < viewModel.options.maxChooseMedia){
                        viewModel.selectedFiles.add(viewModel.mediaFiles.getValue().get(position));
                    }else{
                        ToastHelper.getInstance().showText(getContext(), getString(MediaStrings.maxChooseLimit, String.valueOf(viewModel.options.maxChooseMedia)));
                    }
                }
                // These run even when the limit blocked the add; the posted signal redraws
                // everything later on the main thread, while the second call refreshes this item
                // at once.
                viewModel.refreshSignal.postValue("");
                adapter.notifyItemChanged(position);
            }
        });
    }
}
