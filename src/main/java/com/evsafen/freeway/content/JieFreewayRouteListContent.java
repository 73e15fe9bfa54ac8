/*
 * Shows one freeway route as a list of rows taken from cctvList, each row either a "loc" location
 * marker or a camera, with a speed band beside it. The owner sets route and cctvList and then
 * calls update, which fills the list and hides the loading layout that initView shows.
 * setItemViewHolder fills each recycled row and records its position. clickItemViewHolder adds or
 * removes "loc" rows in the favourites through a confirm dialog, or opens the camera screen for
 * "cctv" rows. getSpeedColor turns a speed into a band colour.
 */
package com.evsafen.freeway.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsafen.freeway.R;
import com.evsafen.freeway.activity.JieFreewayCctvActivity;
import com.evsafen.freeway.activity.JieFreewayFavoriteActivity;
import com.evsafen.freeway.activity.JieFreewayRouteActivity;
import com.evsafen.freeway.data.JieFreewayCctvDAO;
import com.evsafen.freeway.data.JieFreewayFavoriteDAO;
import com.evsafen.freeway.data.JieFreewayRouteDAO;
import com.evsafen.freeway.vo.JieFreewayCctv;
import com.evsafen.freeway.vo.JieFreewayFavorite;
import com.evsafen.freeway.vo.JieFreewayRoute;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieImageLoader;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.util.JieTextViewTools;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;
import java.util.Locale;

public class JieFreewayRouteListContent extends JieUIListContent {
    /**
     * Route whose rows are shown; its icon is read while "loc" rows are bound, so it must be set
     * before update is called.
     */
    public JieFreewayRoute route=null;
    /**
     * Rows for the list in display order; it must be filled before update, which is the only place
     * it is handed to the list.
     */
    public ArrayList<JieFreewayCctv> cctvList =null;

    /**
     * Position most recently bound by setItemViewHolder; with recycling it follows scrolling, but
     * it can be any row bound last, not only the top one.
     */
    public int currentScrollToPosition=0;

    protected void initView(View view) {
        super.initView(view);
        // Empties JieImageLoader's cache before any row is bound and any camera picture is loaded
        // for this route.
        JieImageLoader.clearAllCache();
        // The loading layout set here stays on screen until update hides it.
        updateDefaultLayout(R.drawable.ic_videocam, "正在載入路線中", "請稍候");
        showDefaultLayout();
    }

    public void update() {
        updateAllItems(cctvList);
        hideDefaultLayout();
    }

    /**
     * Fills a recycled holder, so every view whose state differs between row kinds is set again on
     * each call.
     */
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        currentScrollToPosition=position;

        JieFreewayCctv cctv=(JieFreewayCctv) getItem(position);

        RelativeLayout locLayout=holder.itemLayout.findViewById(R.id.locLayout);
        RelativeLayout cctvLayout=holder.itemLayout.findViewById(R.id.cctvLayout);

        // Any type other than "loc" is drawn as a camera row, with the location layout hidden.
        if (cctv.type.equals("loc")) {
            cctvLayout.setVisibility(View.INVISIBLE);
            locLayout.setVisibility(View.VISIBLE);

            locLayout.setBackground( JieResource.getRadiusDrawable( EvsaFenTools.dpToPx(15), JieColor.accent,  EvsaFenTools.dpToPx(3), JieColor.primaryDark) );

            holder.iconImageView.setImageResource( JieResource.getDrawableByName(route.icon) );

            // A favourite is built from the row and checked against the DAO on every bind; rows
            // already saved get a heart before their name.
            JieFreewayFavorite favorite=new JieFreewayFavorite(cctv);
            if (!JieFreewayFavoriteDAO.contains(favorite)){
                holder.titleTextView.setText(cctv.startName);
            } else {
                holder.titleTextView.setText("❤ "+cctv.startName);
            }

            holder.titleTextView.setTextColor(JieColor.white);
            JieTextViewTools.setSize(holder.titleTextView, 22);

            // startMile is divided by 1000 to show kilometres.
            holder.descTextView.setText( cctv.startMile/1000+" KM" );
            holder.descTextView.setTextColor(JieColor.white);
            JieTextViewTools.setSize(holder.descTextView, 18);

            holder.valueTextView.setVisibility(View.GONE);

            holder.editImageView.setVisibility(View.VISIBLE);
            // The icon and its tap are cleared first so a reused holder never shows or opens the
            // previous row's route. It stays blank when changeToStartId is 0 or a lookup fails.
            holder.editImageView.setImageResource(0);
            holder.editImageView.setOnClickListener(null);
            holder.editImageView.setClickable(false);
            // A non-zero changeToStartId marks a location that links to another route. The linked
            // location is looked up, then its route by routeId, and each failed lookup is only
            // logged with this row's start name.
            if (cctv.changeToStartId!=0) {
                JieFreewayCctv changeToCctv=JieFreewayCctvDAO.getChangeToLocCctv(cctv.changeToStartId);
                if (changeToCctv!=null) {
                    final JieFreewayRoute changeToRoute=JieFreewayRouteDAO.getRouteById(changeToCctv.routeId);
                    if (changeToRoute!=null) {
                        holder.editImageView.setImageResource(JieResource.getDrawableByName(changeToRoute.icon));
                        addClickListener(holder.editImageView, new JieCallback() {
                            public void onComplete(Object obj, JiePassObject objParam) {
                                // Opens the linked route's screen and passes the linked location's
                                // start name as a further argument.
                                openActivity(JieFreewayRouteActivity.class, changeToRoute, changeToCctv.startName);
                            }
                        });
                    } else {
                        JiePrint.print(cctv.startName+" changeToCctv.routeId:"+changeToCctv.routeId+" = null");
                    }
                } else {
                    JiePrint.print(cctv.startName+" cctv.changeToStartId:"+cctv.changeToStartId+" = null");
                }
            }

        } else {
            locLayout.setVisibility(View.INVISIBLE);
            cctvLayout.setVisibility(View.VISIBLE);

            // Both camera icons are reset to the camera drawable on every bind, so a recycled row
            // starts from that drawable and not from the previous row's picture.
            LinearLayout leftCctvLayout=cctvLayout.findViewById(R.id.leftCctvLayout);
            RelativeLayout leftCctvIconLayout=leftCctvLayout.findViewById(R.id.leftCctvIconImageLayout);
            ImageView leftCctvIconImageView=leftCctvIconLayout.findViewById(com.evsafen.ui.R.id.imageView);
            leftCctvIconImageView.setImageResource(R.drawable.ic_videocam);
            TextView leftCctvMileTextView = leftCctvLayout.findViewById(R.id.leftCctvMileTextView);

            LinearLayout rightCctvLayout=cctvLayout.findViewById(R.id.rightCctvLayout);
            RelativeLayout rightCctvIconLayout=rightCctvLayout.findViewById(R.id.rightCctvIconImageLayout);
            ImageView rightCctvIconImageView=rightCctvIconLayout.findViewById(com.evsafen.ui.R.id.imageView);
            rightCctvIconImageView.setImageResource(R.drawable.ic_videocam);
            TextView rightCctvMileTextView = rightCctvLayout.findViewById(R.id.rightCctvMileTextView);

            // Southbound and eastbound cameras go on the left, northbound and westbound on the
            // right. Any other label hides both sides, leaving the row with no camera shown.
            if (cctv.dirLabel.equals("南下") || cctv.dirLabel.equals("東向")) {
                rightCctvLayout.setVisibility(View.INVISIBLE);
                leftCctvLayout.setVisibility(View.VISIBLE);

                // Two decimals in the default locale: startMile 12340 gives the label followed by
                // "12.34 KM", and some locales print a comma instead of the point.
                leftCctvMileTextView.setText(cctv.dirLabel+String.format(Locale.getDefault(),"%.2f",cctv.startMile/1000f)+" KM");

                JieImageLoader.load(leftCctvIconImageView, cctv.picUrl);
            } else if (cctv.dirLabel.equals("北上") || cctv.dirLabel.equals("西向")) {
                leftCctvLayout.setVisibility(View.INVISIBLE);
                rightCctvLayout.setVisibility(View.VISIBLE);

                rightCctvMileTextView.setText(cctv.dirLabel+String.format(Locale.getDefault(),"%.2f",cctv.startMile/1000f)+" KM");

                JieImageLoader.load(rightCctvIconImageView, cctv.picUrl);
            } else {
                leftCctvLayout.setVisibility(View.INVISIBLE);
                rightCctvLayout.setVisibility(View.INVISIBLE);
            }
        }

        RelativeLayout speedLayout=holder.itemLayout.findViewById(R.id.speedLayout);
        RelativeLayout speedLeftUpLayout=speedLayout.findViewById(R.id.speedLeftUpLayout);
        RelativeLayout speedLeftDownLayout=speedLayout.findViewById(R.id.speedLeftDownLayout);
        RelativeLayout speedRightUpLayout=speedLayout.findViewById(R.id.speedRightUpLayout);
        RelativeLayout speedRightDownLayout=speedLayout.findViewById(R.id.speedRightDownLayout);

        TextView speedLeftTextView=speedLayout.findViewById(R.id.speedLeftTextView);
        // A speed of -1 means no reading and is shown as "-"; getSpeedColor also paints it gray,
        // since it is below 0.
        if (cctv.leftSpeed!=-1) {
            speedLeftTextView.setText(""+cctv.leftSpeed);
        } else {
            speedLeftTextView.setText("-");
        }
        TextView speedRightTextView=speedLayout.findViewById(R.id.speedRightTextView);
        if (cctv.rightSpeed!=-1) {
            speedRightTextView.setText(""+cctv.rightSpeed);
        } else {
            speedRightTextView.setText("-");
        }

        // The upper halves are coloured by the previous speed and the lower halves by the current
        // one, so each row's band shows the change of speed across it.
        speedLeftUpLayout.setBackgroundColor(getSpeedColor(cctv.leftSpeedPrev));
        speedRightUpLayout.setBackgroundColor(getSpeedColor(cctv.rightSpeedPrev));
        speedLeftDownLayout.setBackgroundColor(getSpeedColor(cctv.leftSpeed));
        speedRightDownLayout.setBackgroundColor(getSpeedColor(cctv.rightSpeed));

        // Recycled holders may carry hidden segments from a previous position
        if (position==0) {
            // The first row has no upper segment and the last has no lower one. With a single row,
            // the position 0 branch wins, so its lower halves stay visible.
            speedLeftUpLayout.setVisibility(View.INVISIBLE);
            speedRightUpLayout.setVisibility(View.INVISIBLE);
            speedLeftDownLayout.setVisibility(View.VISIBLE);
            speedRightDownLayout.setVisibility(View.VISIBLE);
        } else if (position==getItemListSize()-1) {
            speedLeftUpLayout.setVisibility(View.VISIBLE);
            speedRightUpLayout.setVisibility(View.VISIBLE);
            speedLeftDownLayout.setVisibility(View.INVISIBLE);
            speedRightDownLayout.setVisibility(View.INVISIBLE);
        } else {
            speedLeftUpLayout.setVisibility(View.VISIBLE);
            speedRightUpLayout.setVisibility(View.VISIBLE);
            speedLeftDownLayout.setVisibility(View.VISIBLE);
            speedRightDownLayout.setVisibility(View.VISIBLE);
        }

        // The divider line is hidden on every row, so rows and their speed bands meet without a
        // gap.
        holder.lineLayout.setVisibility(View.GONE);
    }

    /**
     * Bands are 20 wide: below 20 purple, 20 to 39 red, 40 to 59 orangeDark, 60 to 79 yellowDark,
     * 80 or more green, and any negative value such as -1 gray. For example, 45 gives orangeDark.
     */
    private int getSpeedColor(int speed) {
        int result=JieColor.gray;
        if (speed>=0 && speed<20) {
            result=JieColor.purple;
        } else if (speed>=20 && speed<40) {
            result=JieColor.red;
        } else if (speed>=40 && speed<60) {
            result=JieColor.orangeDark;
        } else if (speed>=60 && speed<80) {
            result=JieColor.yellowDark;
        } else if (speed>=80) {
            result=JieColor.green;
        }
        return result;
    }

    /**
     * Only "loc" and "cctv" rows react to a tap; rows of any other type do nothing.
     */
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieFreewayCctv cctv=(JieFreewayCctv) getItem(position);
        if (cctv.type.equals("loc")) {
            final JieFreewayFavorite favorite=new JieFreewayFavorite(cctv);
            if (!JieFreewayFavoriteDAO.contains(favorite)) {
                JieAlert.showConfirm("我的最愛", "要將『" + favorite.startName + "』\n加入我的最愛嗎?", new JieCallback() {
                    public void onComplete(Object obj, JiePassObject objParam) {
                        // activity.getInt turns the dialog's answer into a number. Only 1 saves
                        // the favourite; any other answer shows an interstitial ad instead.
                        int result = activity.getInt(obj);
                        if (result == 1) {
                            JieFreewayFavoriteDAO.insert(favorite);
                            // The list is refreshed so the saved row is bound again and gets its
                            // heart prefix.
                            refreshAllItems();

                            JieTips.show("『" + favorite.startName + "』已加入我的最愛", "查看我的最愛", JieColor.green, new JieCallback() {
                                public void onComplete(Object obj, JiePassObject objParam) {
                                    openActivity(JieFreewayFavoriteActivity.class);
                                }
                            });
                        } else {
                            activity.showInterstitialAd();
                        }
                    }
                });
            } else {
                JieAlert.showConfirm("我的最愛", "要將『" + favorite.startName + "』\n從我的最愛移除嗎?", new JieCallback() {
                    public void onComplete(Object obj, JiePassObject objParam) {
                        int result = activity.getInt(obj);
                        if (result == 1) {
                            // When showInterstitialAd returns true, removal is left to its
                            // callback; when it returns false, removal runs at once, so this code
                            // runs it on one path only.
                            if (!activity.showInterstitialAd(new JieCallback() {
                                public void onComplete(Object obj, JiePassObject objParam) {
                                    removeFavorite(favorite);
                                }
                            })) {
                                removeFavorite(favorite);
                            }
                        } else {
                            activity.showInterstitialAd();
                        }
                    }
                });
            }
        } else if (cctv.type.equals("cctv")) {
            // Camera rows with an empty url stay on this screen.
            if (!cctv.url.equals("")) {
                openActivity(JieFreewayCctvActivity.class, cctv);
            }
        }
    }

    /**
     * Removes the favourite, then refreshes the list so the row is bound again without its heart,
     * and shows an orange tip.
     */
    private void removeFavorite(JieFreewayFavorite favorite) {
        JieFreewayFavoriteDAO.remove(favorite);
        refreshAllItems();

        JieTips.show("已將『" + favorite.startName + "』從我的最愛移除", JieColor.orange);
    }

    /**
     * The layout must hold every view id looked up in setItemViewHolder: locLayout, cctvLayout,
     * both camera sides and the speed layouts.
     */
    protected int getItemViewSource() {
        return R.layout.jie_freeway_layout_cctv_item;
    }
}
