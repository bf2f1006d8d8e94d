/*
 * Shows one banner page: a title plus either a remote image or a local drawable, and opens
 * AdWebActivity with the title and URL when the image is tapped. Callers set the fields through
 * the setters before the view is created. The same fields are saved to and restored from the
 * instance state, so a recreated fragment shows the same banner.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.ui.activity.AdWebActivity;
import com.sytarex.android.dsm.utils.UILUtils;

public class ViewPagerFragment extends Fragment {

    private int imageIDres;
    private String imageID;
    private String title;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values that onSaveInstanceState stored, since the setters are not called
        // again when the system recreates the fragment.
        if (savedInstanceState != null) {
            imageIDres = savedInstanceState.getInt("imageIDres");
            imageID = savedInstanceState.getString("imageID");
            title = savedInstanceState.getString("title");
            url = savedInstanceState.getString("url");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imageIDres", imageIDres);
        outState.putString("imageID", imageID);
        outState.putString("title", title);
        outState.putString("url", url);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_view_pager, container, false);
        ImageView mBanner = (ImageView) layout.findViewById(R.id.im_banner);
        TextView mTitle = (TextView) layout.findViewById(R.id.tv_title);

        String imageUrls = "https://api.drivingschool.example/" +  imageID;

        // A null string ID means the int setter supplied a local resource. If both setters were
        // called, the remote image is used.
        if (imageID == null) {
            mBanner.setImageResource(imageIDres);
        } else {
            UILUtils.displayImage(imageUrls,mBanner);
        }
        mTitle.setText(title);
        mBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web screen reads the title and URL from the extras "Ad_Title" and "Ad_Url".
                Intent intent = new Intent(getActivity(),AdWebActivity.class);
                intent.putExtra("Ad_Title",title);
                intent.putExtra("Ad_Url",url);
                startActivity(intent);
            }
        });
        return layout;
    }

    /**
     * A string ID selects a remote image, whose path is appended to the API host.
     */
    public void setImageRes(String imageID) {
        this.imageID = imageID;
    }
    /**
     * An int selects a drawable resource, used only while the string ID stays null.
     */
    public void setImageRes(int imageID) {
        this.imageIDres = imageID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
