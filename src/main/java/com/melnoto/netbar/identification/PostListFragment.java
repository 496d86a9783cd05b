/*
 * Shows one category of posts as a paged two-column list, with a banner above it and a native
 * express ad at the head of the list. The category travels in the fragment arguments from create
 * to onCreate, and later picks the request type and both ad position ids. Pull-to-refresh loads
 * page 1, replaces the adapter data and requests a fresh express ad, while load-more asks for the
 * page after mPage and appends it. onExpressAdLoaded keeps the ad row at index 0 and releases the
 * old AdPost before it is replaced or the view is destroyed. PostAdapter maps each post to one of
 * five row layouts.
 */
package com.melnoto.netbar.identification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.drarolix.httpframe.ApiRequestService;
import com.drarolix.httpframe.httpapi.API;
import com.melnoto.netbar.identification.adapter.BetterAdapter;
import com.melnoto.netbar.identification.model.AdPost;
import com.melnoto.netbar.identification.model.Post;
import com.melnoto.netbar.identification.requtils.RequestMapUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.view.BannerLayout;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PostListFragment extends AbsPostListFragment {

    private static final String TAG = "PostListFragment";
    /**
     * List categories; the value is sent as the request's type parameter and also selects the
     * banner and express ad position ids.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_LOCATION = 2;

    /**
     * Argument key under which create stores the category and onCreate reads it back.
     */
    private static final String KEY_TYPE = "type";

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListRv;

    private PostAdapter mAdapter;
    private BannerLayout mBannerLayout;
    /**
     * Current category; stays TYPE_TOP when the argument holds no value.
     */
    private int mType = TYPE_TOP;
    /**
     * Last page that returned posts; load-more requests mPage + 1, and the value only changes when
     * a response brings a non-empty list.
     */
    private int mPage = 1;

    /**
     * Stores the category in the arguments rather than a field, so the framework restores it when
     * it recreates the fragment.
     */
    public static Fragment create(int type) {
        PostListFragment fragment = new PostListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects a fragment built through create, which sets the arguments read here.
        mType = getArguments().getInt(KEY_TYPE, TYPE_TOP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListRv = view.findViewById(R.id.post_list_rv);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mBannerLayout = view.findViewById(R.id.banner_layout);

        mRefreshLayout.setEnableLoadMore(true);
        // Refresh always restarts at page 1, while load-more asks for the page after the last one
        // that returned posts: after pages 1 and 2 arrive, mPage is 2 and load-more requests 3.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getList(mPage + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getList(1);
            }
        });

        mAdapter = new PostAdapter();
        // A tap on any bound row opens that post's detail screen.
        mAdapter.setCallback(new PostAdapter.Callback() {
            @Override
            public void onPost(Post post) {
                openDetail(post);
            }
        });

        mListRv.setAdapter(mAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Two-column grid: posts of type "2" take one span, so two of them sit side by side, and
        // every other item spans both columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return "2".equals(mAdapter.getItem(position).getType()) ? 1 : 2;
            }
        });

        mListRv.setLayoutManager(layoutManager);

        // autoRefresh fires onRefresh, so the first page loads through the same path as
        // pull-to-refresh.
        mRefreshLayout.autoRefresh();

        initAd();
    }

    /**
     * Requests one page of 20 posts for the current category on top of the common parameters; page
     * is final so the callback can tell a refresh (page 1) from a load-more.
     */
    private void getList(final int page) {

        Map<String, String> params = RequestMapUtils.makeCommonRequestMap(getContext(), false);

        params.put("type", String.valueOf(mType));
        params.put("p", String.valueOf(page));
        params.put("pagesize", String.valueOf(20));

        Call<JSONObject> call = ApiRequestService.getInstance(getContext()).get("http://app.postlist.example:2009/user/newsList", params);
        Log.d(TAG, params.toString());

        call.enqueue(new retrofit2.Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Both the refresh and the load-more states are ended, since either one may have
                // started this call.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                JSONObject body = response.body();
                // A missing body counts as code -1, so it falls into the unchanged case below.
                int code = body == null ? -1 : body.optInt("code");

                // A non-zero code, or an answer without data, leaves the list and the page counter unchanged.
                if (code == 0 && body.optJSONArray("data") != null) {
                    List<Post> list = JSON.parseArray(body.optJSONArray("data").toString(), Post.class);
                    // An empty page changes nothing; only for a later page is the user told with a
                    // toast that the list has ended.
                    if (list.isEmpty()) {
                        if (page > 1) {
                            showToast("没有更多数据了");
                        }
                    } else {
                        if (page > 1) {
                            mAdapter.append(list);
                        } else {
                            // The old head ad is released before the data is replaced, since the
                            // new list will no longer hold it.
                            if (!mAdapter.isEmpty() && mAdapter.getItem(0) instanceof AdPost) {
                                ((AdPost) mAdapter.getItem(0)).release();
                            }
                            mAdapter.setData(list);
                            // A fresh first page gets a new express ad request.
                            loadNativeExpressAd(1);
                        }
                        // mPage advances only here, so a failed or empty load-more can be retried
                        // with the same page number.
                        mPage = page;
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    private void initAd() {
        // The banner takes the position id that belongs to this list's category.
        mBannerLayout.init(getBannerPosId(mType));
    }

    @Override
    String getExpressPosId() {
        switch (mType) {
            case TYPE_TOP:
                return "YOUR_EXPRESS_POS_ID_TOP";
            case TYPE_LOCAL:
                return "YOUR_EXPRESS_POS_ID_LOCAL";
            case TYPE_LOCATION:
                return "YOUR_EXPRESS_POS_ID_LOCATION";
        }
        return "";
    }

    @Override
    void onExpressAdLoaded(List<NativeExpressADView> adViews) {
        if (!adViews.isEmpty()) {
            if (!mAdapter.isEmpty() && mAdapter.getItem(0) instanceof AdPost) {
                ((AdPost) mAdapter.getItem(0)).release();
                mAdapter.replace(0, new AdPost(adViews.get(0)));
            } else {
                mAdapter.insert(0, new AdPost(adViews.get(0)));
            }
        } else {
            if (!mAdapter.isEmpty()) {
                if (mAdapter.getItem(0) instanceof AdPost) {
                    mAdapter.remove(0);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (!mAdapter.isEmpty() && mAdapter.getItem(0) instanceof AdPost) {
            ((AdPost) mAdapter.getItem(0)).release();
        }
        super.onDestroyView();
    }

    /**
     * Banner position id for a category; a value outside the three constants yields an empty
     * string.
     */
    private String getBannerPosId(int type) {
        switch (type) {
            case TYPE_TOP:
                return "YOUR_BANNER_POS_ID_TOP";
            case TYPE_LOCAL:
                return "YOUR_BANNER_POS_ID_LOCAL";
            case TYPE_LOCATION:
                return "YOUR_BANNER_POS_ID_LOCATION";
        }
        return "";
    }

    /**
     * Binds posts to five row layouts chosen by getItemViewType and reports taps through Callback.
     */
    public static class PostAdapter extends BetterAdapter<Post> {

        private Callback mCallback;

        interface Callback {
            void onPost(Post post);
        }

        public void setCallback(Callback callback) {
            this.mCallback = callback;
        }

        @Override
        public BetterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // View types 0 to 4 map to item_post_style_0 to item_post_style_4; any other value
            // falls back to style 1.
            switch (viewType) {
                case 0:
                    return new ViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_style_0, parent, false));
                case 1:
                    return new ViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_style_1, parent, false));
                case 2:
                    return new ViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_style_2, parent, false));
                case 3:
                    return new ViewHolder3(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_style_3, parent, false));
                case 4:
                    return new ViewHolder4(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_style_4, parent, false));
            }
            return new ViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_style_1, null));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Only holders implementing IPostViewHolder are bound. The click listener reads
            // getAdapterPosition at tap time, so it reports the post now in that row even after an
            // ad insert has shifted positions.
            if (holder instanceof IPostViewHolder) {
                Log.d(TAG, String.valueOf(getItem(position).getRemarks()));
                ((IPostViewHolder) holder).bind(getItem(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.onPost(getItem(holder.getAdapterPosition()));
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {

            if ("2".equals(getItem(position).getType())) {
                return 4;
            } else {
                // remarks carries the layout style number of the post
                return Integer.parseInt(getItem(position).getRemarks());
            }
        }

        /**
         * Hosts an ad: when the root view is a ViewGroup and the post is an AdPost, it swaps in
         * the ad view and renders it, and any other post leaves the row untouched.
         */
        static class ViewHolder0 extends ViewHolder implements IPostViewHolder {

            public ViewHolder0(View itemView) {
                super(itemView);
            }

            @Override
            public void bind(Post post) {
                if(getView() instanceof ViewGroup && post instanceof AdPost) {
                    ViewGroup container = (ViewGroup) getView();
                    // The previous child is removed first, since a recycled holder may still hold
                    // another ad view.
                    container.removeAllViews();
                    NativeExpressADView adView = ((AdPost) post).getAdView();
                    container.addView(adView);
                    adView.render();
                }
            }
        }

        /**
         * Text row with title, profile text and creation time, plus the first listed image.
         */
        static class ViewHolder1 extends ViewHolder implements IPostViewHolder {

            public ViewHolder1(View itemView) {
                super(itemView);
            }

            @Override
            public void bind(Post post) {
                setText(R.id.title_tv, post.getTitle());
                setText(R.id.subtitle_tv, post.getProfiles());
                setText(R.id.time_tv, post.getCreateTime());
                if (post.getListImgPath() != null && post.getListImgPath().size() > 0) {
                    Glide.with(getView().getContext()).load(API.getFullUrl(post.getListImgPath().get(0).getImgPath())).into((ImageView) getView(R.id.pic_img));
                } else {
                    // With no images the pending load is cleared, so a recycled row shows no stale
                    // picture.
                    Glide.clear(getView(R.id.pic_img));
                }
            }
        }

        static class ViewHolder2 extends ViewHolder implements IPostViewHolder {

            /**
             * The three thumbnails are looked up once in the constructor and reused on every bind.
             */
            private ImageView picImg1;
            private ImageView picImg2;
            private ImageView picImg3;

            public ViewHolder2(View itemView) {
                super(itemView);
                picImg1 = (ImageView) getView(R.id.pic_img_1);
                picImg2 = (ImageView) getView(R.id.pic_img_2);
                picImg3 = (ImageView) getView(R.id.pic_img_3);
            }

            @Override
            public void bind(Post post) {
                setText(R.id.title_tv, post.getTitle());
                // All three slots are cleared before loading, so a post with two images leaves the
                // third slot empty instead of showing a recycled picture.
                Glide.clear(picImg1);
                Glide.clear(picImg2);
                Glide.clear(picImg3);
                if (post.getListImgPath() != null) {
                    if (post.getListImgPath().size() > 0) {
                        Glide.with(getView().getContext()).load(API.getFullUrl(post.getListImgPath().get(0).getImgPath())).into(picImg1);
                    }
                    if (post.getListImgPath().size() > 1) {
                        Glide.with(getView().getContext()).load(API.getFullUrl(post.getListImgPath().get(1).getImgPath())).into(picImg2);
                    }
                    if (post.getListImgPath().size() > 2) {
                        Glide.with(getView().getContext()).load(API.getFullUrl(post.getListImgPath().get(2).getImgPath())).into(picImg3);
                    }
                }
            }
        }

        /**
         * Title plus the first listed image, which is cleared when the post has none.
         */
        static class ViewHolder3 extends ViewHolder implements IPostViewHolder {

            private ImageView picImg;

            public ViewHolder3(View itemView) {
                super(itemView);
                picImg = (ImageView) getView(R.id.pic_img);
            }

            @Override
            public void bind(Post post) {
                setText(R.id.title_tv, post.getTitle());
                if (post.getListImgPath() != null && post.getListImgPath().size() > 0) {
                    Glide.with(getView().getContext()).load(API.getFullUrl(post.getListImgPath().get(0).getImgPath())).into(picImg);
                } else {
                    Glide.clear(picImg);
                }
            }
        }

        /**
         * Same binding as ViewHolder3 but inflated from style 4; it serves the type "2" posts that
         * take one grid column.
         */
        static class ViewHolder4 extends ViewHolder implements IPostViewHolder {

            private ImageView picImg;

            public ViewHolder4(View itemView) {
                super(itemView);
                picImg = (ImageView) getView(R.id.pic_img);
            }

            @Override
            public void bind(Post post) {
                setText(R.id.title_tv, post.getTitle());
                if (post.getListImgPath() != null && post.getListImgPath().size() > 0) {
                    Glide.with(getView().getContext()).load(API.getFullUrl(post.getListImgPath().get(0).getImgPath())).into(picImg);
                } else {
                    Glide.clear(picImg);
                }
            }
        }

        /**
         * Common bind entry that onBindViewHolder calls for every holder it fills.
         */
        interface IPostViewHolder {
            void bind(Post post);
        }
    }
}
