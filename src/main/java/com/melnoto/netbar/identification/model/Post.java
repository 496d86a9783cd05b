/*
 * fastjson fills a Post through the no-argument constructor and the setters. Parcelable lets the
 * same object travel in an Intent. A Parcel carries no field names, so writeToParcel and the
 * Parcel constructor must handle the same fields in the same order and types. The image list
 * travels as a typed list and is rebuilt through ImgPath.CREATOR.
 */
package com.melnoto.netbar.identification.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One entry of /user/newsList, parsed by fastjson. Parcelable so PostDetailActivity can receive it
 * as an extra; AdPost extends it for the ad rows.
 */
public class Post implements Parcelable {

    private long id;
    private String type;
    private String remarks;
    private String title;
    private String profiles;
    private String createTime;
    private String url;
    private String content;
    private List<ImgPath> listImgPath;

    /**
     * Needed by fastjson; declaring the Parcel constructor removes Java's default one, so this one
     * must stay.
     */
    public Post() {
    }

    /**
     * Protected so a subclass can chain to it. A subclass that adds fields must write them after
     * super.writeToParcel and read them after this constructor, in the same order.
     */
    protected Post(Parcel in) {
        id = in.readLong();
        type = in.readString();
        remarks = in.readString();
        title = in.readString();
        profiles = in.readString();
        createTime = in.readString();
        url = in.readString();
        content = in.readString();
        // Returns null when a null list was written, so a post without images stays null rather
        // than empty.
        listImgPath = in.createTypedArrayList(ImgPath.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(remarks);
        dest.writeString(title);
        dest.writeString(profiles);
        dest.writeString(createTime);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeTypedList(listImgPath);
    }

    @Override
    public int describeContents() {
        // Nothing here holds a file descriptor, so no flags are set.
        return 0;
    }

    /**
     * Parcel looks up CREATOR on the written class. A subclass without its own CREATOR falls back
     * to this one and comes back as a plain Post.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * May be null when the JSON has no "listImgPath".
     */
    public List<ImgPath> getListImgPath() {
        return listImgPath;
    }

    public void setListImgPath(List<ImgPath> listImgPath) {
        this.listImgPath = listImgPath;
    }

    /**
     * One image of a post: a path relative to the server, made absolute by API.getFullUrl.
     */
    public static class ImgPath implements Parcelable {

        private String imgPath;

        /**
         * Needed by fastjson, for the same reason as Post's no-argument constructor.
         */
        public ImgPath() {
        }

        /**
         * Reads back the one string writeToParcel writes.
         */
        protected ImgPath(Parcel in) {
            imgPath = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imgPath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ImgPath> CREATOR = new Creator<ImgPath>() {
            @Override
            public ImgPath createFromParcel(Parcel in) {
                return new ImgPath(in);
            }

            @Override
            public ImgPath[] newArray(int size) {
                return new ImgPath[size];
            }
        };

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }
}
