/*
 * Shows a menu of legal-notice rows, where each row opens a web-view screen on one notice page,
 * and a title bar with back, home, chat and write actions. onCreate inflates the layout and calls
 * setLayout, which binds every row to one shared listener and hides the ad container, then
 * setTitle, which wires the title bar buttons to a second listener and shows either the new or the
 * old bar. The row listener builds a URL from a common base plus a page name chosen by the tapped
 * row and hands it to GoneWebViewLayout. The title listener reads the stored login flag on each
 * click to choose between the chat or write screens and a login page.
 */
package com.milenex.smarthologram.main.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.chatting.webChattingActivity;
import com.milenex.smarthologram.main.MainActivity;
import com.milenex.smarthologram.popup.WritingPopup;
import com.milenex.smarthologram.utills.PrintLog;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;
import com.milenex.smarthologram.utills.StaticData;
import com.milenex.smarthologram.webviews.AdvertisePageActivity;
import com.milenex.smarthologram.webviews.GoneWebViewLayout;

public class TermsMenuActivity extends Activity {
    private Context mContext;
    private TextView termsTitle;
    private RelativeLayout termsOfService;
    private RelativeLayout privacyPolicy;
    private RelativeLayout locationService;
    private RelativeLayout violationOfRights;
    private RelativeLayout youthProtection;
    private RelativeLayout adsService;
    private RelativeLayout termsOfMarketing;
    private RelativeLayout termsOfECommerce;
    /**
     * Shared by every row click and replaced with a new Intent on each tap, so it only ever holds
     * the most recent request.
     */
    private Intent intent;

    /**
     * Stays hidden for the life of the screen, because admob only sets it to GONE.
     */
    private FrameLayout mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_menu);
        PrintLog.PrintVerbose("Activity : TermsMenuActivity");
        mContext = this;

        setLayout();
        setTitle();
    }

    /**
     * All six title buttons get titleClick in both modes; the buttons in the bar set to GONE
     * receive no touches, so only the visible set can fire.
     */
    private void setTitle() {
        View titleBar = findViewById(R.id.titlebar);
        RelativeLayout newTitlebar = titleBar.findViewById(R.id.new_titlebar);
        RelativeLayout oldTitlebar = titleBar.findViewById(R.id.old_titlebar);

        RelativeLayout newMainBack = titleBar.findViewById(R.id.new_main_back);
        RelativeLayout newMainChat = titleBar.findViewById(R.id.new_main_chat);
        RelativeLayout newMainWrite = titleBar.findViewById(R.id.new_main_write);

        RelativeLayout mainBack = titleBar.findViewById(R.id.main_back);
        RelativeLayout mainHome = titleBar.findViewById(R.id.main_home);
        RelativeLayout mainLogo = titleBar.findViewById(R.id.main_logo);

        newMainBack.setOnClickListener(titleClick);
        newMainChat.setOnClickListener(titleClick);
        newMainWrite.setOnClickListener(titleClick);
        mainBack.setOnClickListener(titleClick);
        mainHome.setOnClickListener(titleClick);
        mainLogo.setOnClickListener(titleClick);

        // StaticData.isNewVer is read once here, so changing it later does not switch bars on an
        // already created screen.
        if (StaticData.isNewVer){
            newTitlebar.setVisibility(View.VISIBLE);
            oldTitlebar.setVisibility(View.GONE);
        }else{
            newTitlebar.setVisibility(View.GONE);
            oldTitlebar.setVisibility(View.VISIBLE);
        }
    }

    private void setLayout() {
        termsTitle = (TextView) findViewById(R.id.termsTitle);
        // Passing the current typeface keeps the font family from the layout and only adds bold.
        termsTitle.setTypeface(termsTitle.getTypeface(), Typeface.BOLD);
        termsOfService = (RelativeLayout) findViewById(R.id.termsOfService);
        privacyPolicy = (RelativeLayout) findViewById(R.id.privacyPolicy);
        locationService = (RelativeLayout) findViewById(R.id.locationService);
        violationOfRights = (RelativeLayout) findViewById(R.id.violationOfRights);
        youthProtection = (RelativeLayout) findViewById(R.id.youthProtection);
        adsService = (RelativeLayout) findViewById(R.id.adsService);
        termsOfMarketing = (RelativeLayout) findViewById(R.id.termsOfMarketing);
        termsOfECommerce = (RelativeLayout) findViewById(R.id.termsOfECommerce);
        mAdView = (FrameLayout) findViewById(R.id.TermsMenuadView);


        termsOfService.setOnClickListener(clickListener);
        privacyPolicy.setOnClickListener(clickListener);
        locationService.setOnClickListener(clickListener);
        violationOfRights.setOnClickListener(clickListener);
        youthProtection.setOnClickListener(clickListener);
        adsService.setOnClickListener(clickListener);
        termsOfMarketing.setOnClickListener(clickListener);
        termsOfECommerce.setOnClickListener(clickListener);

        admob();
    }

    private void admob() {
        // 광고 미사용
        mAdView.setVisibility(View.GONE);
    }


    /**
     * The login flag is read on every click, not cached, so a login finished on another screen
     * counts at once. Only the exact string "1" means logged in; putting the literal first makes a
     * null flag count as logged out instead of throwing.
     */
    public View.OnClickListener titleClick = view -> {

        String loginFlag = SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(mContext, "loging_flag");

        switch (view.getId()) {
            case R.id.main_back:
            case R.id.new_main_back:
                onBackPressed();
                break;

            case R.id.main_home:
            case R.id.main_logo:
                // After MainActivity is started, main_move is called on the instance held in the
                // static MainActivity.mContext, so that field must hold a live MainActivity or the
                // cast throws.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                ((MainActivity) MainActivity.mContext).main_move();
                break;

            case R.id.new_main_chat:
                Intent chat;
                // Logged-in users go straight to chat; others go to AdvertisePageActivity with
                // both login and re_login set to true, the same extras the write button uses.
                if("1".equals(loginFlag)) {
                    chat = new Intent(mContext, webChattingActivity.class);
                } else{
                    chat = new Intent(mContext, AdvertisePageActivity.class);
                    chat.putExtra("login",true);
                    chat.putExtra("re_login",true);
                }
                startActivity(chat);

                break;
            case R.id.new_main_write:
                if ("1".equals(loginFlag)) {
                    new WritingPopup(mContext).show();
                }else {
                    Intent login = new Intent(mContext, AdvertisePageActivity.class);
                    login.putExtra("login",true);
                    login.putExtra("re_login",true);
                    startActivity(login);
                }
                break;

            default:
                break;
        }
    };

    /**
     * Each row appends its own page name to the shared base; for example a tap on privacyPolicy
     * yields the base followed by /notice_individual.jsp, which is sent as the url extra with
     * footer set to false.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            intent = new Intent(mContext, GoneWebViewLayout.class);
            String url = "https://www.app-service.example/notice";
            intent.putExtra("footer",false);
            switch (v.getId()){
                case R.id.termsOfService:
                    url += "/notice_hiddentag.jsp";
                    break;
                case R.id.privacyPolicy:
                    url += "/notice_individual.jsp";
                    break;
                case R.id.locationService:
                    url += "/notice_location.jsp";
                    break;
                case R.id.violationOfRights:
                    url += "/notice_report.jsp";
                    break;
                case R.id.youthProtection:
                    url += "/notice_teen.jsp";
                    break;
                case R.id.adsService:
                    url += "/notice_AD.jsp";
                    break;
                case R.id.termsOfMarketing:
                    url += "/notice_marketing.jsp";
                    break;
                case R.id.termsOfECommerce:
                    url += "/notice_EC.jsp";
                    break;
            }
            intent.putExtra("url",url);
            startActivity(intent);
        }
    };

    /**
     * Adds nothing to the superclass; no listeners or loads are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
