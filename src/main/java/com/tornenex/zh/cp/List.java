/*
 * Shows the chapter list of one book picked on the previous screen and opens the reading screen
 * (BText) for a tapped chapter, with an interstitial ad shown in between when one is ready.
 * onCreate reads the book index and title from the intent, loads that book's chapter array,
 * restores the last-read chapter and colours the views from the "SET_BOOK" preferences. A row tap
 * saves the chapter and keeps its fields in sa_bt. It then either shows a loaded ad at once or
 * starts handleAD, whose background thread sends ticks to a UI-thread handler until an ad loads or
 * time runs out. goBtx opens BText after the ad is closed or after the timeout. b_go blocks
 * further taps while one is pending and is shared with the polling thread.
 */
package com.tornenex.zh.cp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class List extends AppCompatActivity {
    private RelativeLayout activity_list;

    private ProgressBar pb_lst;
    private ListView lsv_bs;
    private TextView txv_lis;

    /**
     * Chapter entries of the current book, each split on "@" into at least a target field and a
     * title. It starts empty, so getCount returns 0 if setBcLis gets an index with no matching
     * case.
     */
    private String[] sa_bs = new String[]{};
    /**
     * Fields of the last tapped chapter, read later by goBtx. They are set before any ad is shown,
     * so an ad close can still navigate to the right chapter.
     */
    private String[] sa_bt;
    private String s_book = "";

    SharedPreferences sp_book;
    private int i_book = 0;
    /**
     * Last-read chapter of this book. It is highlighted in the list and is the row shwLsv scrolls
     * to.
     */
    private int i_cpt = 0;

    /**
     * Title-bar background choices indexed by the "Tbg" preference (default 1). A stored value
     * outside 0–6 would throw when indexing.
     */
    String[] sa_clr = {"#99000000", "#66000000", "#33000000", "#00000000", "#33FFFFFF", "#66FFFFFF", "#99FFFFFF"};

    private bookAdapter adapter;

    /**
     * Time the interstitial opened, or 0 when no open has been seen since the last close.
     */
    private long l_tim = 0;
    /**
     * True from a row tap until the ad is shown or BText is launched. It is volatile because the
     * polling thread in handleAD reads it.
     */
    private volatile boolean b_go = false;
    /**
     * Tick counter written by the polling thread and reset to 0 on the UI thread.
     */
    private volatile int i_adTO = 0;
    InterstitialAd mInterstitialAd;

    /**
     * Landscape gets full screen and portrait drops it, matching the check in onCreate. setAd
     * builds a new interstitial object, so any ad loaded before the change is dropped and a fresh
     * load starts.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setAd();
    }

    /**
     * Creates the interstitial, starts a load and reloads after every close or failed load, so an
     * ad may be ready for the next tap.
     */
    private void setAd() {
        MobileAds.initialize(this, getResources().getString(R.string.ad_app));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_Pid));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                l_tim = System.currentTimeMillis();
            }

            @Override
            public void onAdClosed() {
                // Navigates only if the ad stayed open more than 888 ms. For example, opened at t
                // and closed at t+500 leaves the user on the list, while t+2000 opens BText.
                // Resetting l_tim to 0 keeps a close without a recorded open from navigating.
                if (l_tim > 0 && System.currentTimeMillis() - l_tim > 888) {

                    goBtx();
                }
                l_tim = 0;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        sp_book = getSharedPreferences("SET_BOOK", Context.MODE_PRIVATE);
        setAd();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen when the display is wider than tall, the same rule onConfigurationChanged
        // applies on rotation.
        if (dm.heightPixels < dm.widthPixels) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        activity_list = (RelativeLayout) findViewById(R.id.activity_list);
        txv_lis = (TextView) findViewById(R.id.txv_lis);
        lsv_bs = (ListView) findViewById(R.id.lsv_bs);
        pb_lst = (ProgressBar) findViewById(R.id.pb_lst);

        // The launching intent must carry "bn" (book index) and "bs" (book title), as
        // MListActivity's row tap supplies them.
        Bundle bundle = this.getIntent().getExtras();
        i_book = bundle.getInt("bn");
        s_book = bundle.getString("bs");
        // The saved chapter is kept per book. For example, book 3 reads key "S_Cpt_3", which
        // defaults to 0.
        i_cpt = sp_book.getInt("S_Cpt_" + Integer.toString(i_book), 0);

        txv_lis.setText(s_book);
        txv_lis.setBackgroundColor(Color.parseColor(sa_clr[sp_book.getInt("Tbg", 1)]));
        txv_lis.setTextColor(Color.rgb(sp_book.getInt("SET_OR", 255), sp_book.getInt("SET_OG", 255), sp_book.getInt("SET_OB", 255)));

        activity_list.setBackgroundColor(Color.rgb(sp_book.getInt("SET_BR", 255), sp_book.getInt("SET_BG", 255), sp_book.getInt("SET_BB", 255)));

        // sa_bs must be filled before the adapter is attached, because getCount and getView read
        // the array directly.
        setBcLis(i_book);

        adapter = new bookAdapter(this);
        shwLsv();
    }

    /**
     * Maps book indices 0–24 to arrays cl_0 through cl_24. Any other index leaves sa_bs unchanged.
     */
    private void setBcLis(int i) {
        switch (i) {
            case 0:
                sa_bs = getResources().getStringArray(R.array.cl_0);
                break;
            case 1:
                sa_bs = getResources().getStringArray(R.array.cl_1);
                break;
            case 2:
                sa_bs = getResources().getStringArray(R.array.cl_2);
                break;
            case 3:
                sa_bs = getResources().getStringArray(R.array.cl_3);
                break;
            case 4:
                sa_bs = getResources().getStringArray(R.array.cl_4);
                break;
            case 5:
                sa_bs = getResources().getStringArray(R.array.cl_5);
                break;
            case 6:
                sa_bs = getResources().getStringArray(R.array.cl_6);
                break;
            case 7:
                sa_bs = getResources().getStringArray(R.array.cl_7);
                break;
            case 8:
                sa_bs = getResources().getStringArray(R.array.cl_8);
                break;
            case 9:
                sa_bs = getResources().getStringArray(R.array.cl_9);
                break;
            case 10:
                sa_bs = getResources().getStringArray(R.array.cl_10);
                break;
            case 11:
                sa_bs = getResources().getStringArray(R.array.cl_11);
                break;
            case 12:
                sa_bs = getResources().getStringArray(R.array.cl_12);
                break;
            case 13:
                sa_bs = getResources().getStringArray(R.array.cl_13);
                break;
            case 14:
                sa_bs = getResources().getStringArray(R.array.cl_14);
                break;
            case 15:
                sa_bs = getResources().getStringArray(R.array.cl_15);
                break;
            case 16:
                sa_bs = getResources().getStringArray(R.array.cl_16);
                break;
            case 17:
                sa_bs = getResources().getStringArray(R.array.cl_17);
                break;
            case 18:
                sa_bs = getResources().getStringArray(R.array.cl_18);
                break;
            case 19:
                sa_bs = getResources().getStringArray(R.array.cl_19);
                break;
            case 20:
                sa_bs = getResources().getStringArray(R.array.cl_20);
                break;
            case 21:
                sa_bs = getResources().getStringArray(R.array.cl_21);
                break;
            case 22:
                sa_bs = getResources().getStringArray(R.array.cl_22);
                break;
            case 23:
                sa_bs = getResources().getStringArray(R.array.cl_23);
                break;
            case 24:
                sa_bs = getResources().getStringArray(R.array.cl_24);
                break;
        }
    }

    /**
     * Re-setting the adapter redraws every row with the current i_cpt highlight and colours, then
     * scrolls to i_cpt.
     */
    private void shwLsv() {
        lsv_bs.setAdapter(adapter);
        lsv_bs.setSelected(true);
        lsv_bs.setSelection(i_cpt);

    }

    /**
     * Backs the chapter ListView with sa_bs. getView inflates a new row on every call and ignores
     * convertView.
     */
    public class bookAdapter extends BaseAdapter {
        private LayoutInflater myInflater;

        public bookAdapter(Context c) {
            myInflater = LayoutInflater.from(c);
        }

        public int getCount() {
            return sa_bs.length;
        }

        public Object getItem(int position) {
            return sa_bs[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View ls_item = myInflater.inflate(R.layout.list_item, null);

            // An entry needs at least two "@" fields. For example, "12@Title" at position 4 shows
            // "5. Title", and field 0 ("12") is what goBtx later passes on as "bn".
            final String[] sa = sa_bs[position].split("@");

            final TextView txv_ls_cs = (TextView) ls_item.findViewById(R.id.txv_ls_cs);
            txv_ls_cs.setText(Integer.toString(position + 1) + ". " + sa[1]);
            // The current chapter is drawn with its red channel forced to 255. Other rows use the
            // stored text colour.
            if (i_cpt == position) {
                txv_ls_cs.setTextColor(Color.rgb(255, sp_book.getInt("SET_TG", 0), sp_book.getInt("SET_TB", 0)));
            } else {
                txv_ls_cs.setTextColor(Color.rgb(sp_book.getInt("SET_TR", 0), sp_book.getInt("SET_TG", 0), sp_book.getInt("SET_TB", 0)));
            }
            // Sum of the text RGB channels. Above 365 the text counts as light and the "b"
            // drawable is used; for example, 200+100+100=400 picks bilb, while the default 0 picks
            // bil.
            final int i_tc = sp_book.getInt("SET_TR", 0) + sp_book.getInt("SET_TG", 0) + sp_book.getInt("SET_TB", 0);
            if (i_tc > 255 + 110) {
                txv_ls_cs.setBackgroundResource(R.drawable.bilb);
            } else {
                txv_ls_cs.setBackgroundResource(R.drawable.bil);
            }

            RelativeLayout rl_bsm = (RelativeLayout) ls_item.findViewById(R.id.rl_bs_item);
            rl_bsm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while another tap is pending. The chapter is saved before
                    // any ad, so the choice persists even if BText is never opened.
                    if (!b_go) {
                        b_go = true;
                        i_adTO = 0;
                        i_cpt = position;
                        sp_book.edit().putInt("S_Cpt_" + Integer.toString(i_book), position).commit();
                        sa_bt = sa;
                        // Row colours are inverted as press feedback. The delayed shwLsv below
                        // redraws the list, which restores normal colours and moves the highlight
                        // to the new chapter.
                        if (i_tc > 255 + 110) {
                            txv_ls_cs.setTextColor(Color.parseColor("#000000"));

                            txv_ls_cs.setBackgroundResource(R.drawable.bil);
                        } else {
                            txv_ls_cs.setTextColor(Color.parseColor("#FFFFFF"));

                            txv_ls_cs.setBackgroundResource(R.drawable.bilb);
                        }

                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            public void run() {
                                shwLsv();
                            }
                        }, 500);

                        // With an ad ready it is shown at once and b_go is cleared. Navigation is
                        // then left to onAdClosed.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            b_go = false;
                        } else {
                            // No ad is ready yet. The handler is created on the UI thread, so the
                            // ticks from handleAD are processed there and may touch views.
                            pb_lst.setVisibility(View.VISIBLE);
                            Handler handler = new Handler() {
                                public void handleMessage(Message msg) {
                                    // A tick still queued after the tap was finished is dropped.
                                    if (!b_go) return;
                                    // Ticks 0–69 (about the first seven seconds) show the ad as
                                    // soon as it loads. Tick 70 gives up and opens BText directly.
                                    // Clearing b_go also stops the polling thread at its next loop
                                    // check.
                                    if (msg.what < 70) {
                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                            b_go = false;
                                            i_adTO = 0;
                                        }
                                    } else {
                                        goBtx();
                                        b_go = false;
                                        i_adTO = 0;
                                    }
                                    // The progress bar is hidden only when this tick ended the
                                    // wait.
                                    if (!b_go) pb_lst.setVisibility(View.GONE);
                                    super.handleMessage(msg);
                                }
                            };
                            handleAD(handler);
                        }
                    }
                }
            });
            return ls_item;
        }
    }

    // Sends a tick every 100 ms while waiting for the interstitial ad to load
    private void handleAD(final Handler handler) {
        // Runs off the UI thread and stops at the next check once b_go is false. Each message
        // carries the tick number before the increment.
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (b_go) {
                        Thread.sleep(100);
                        Message msgMessage = new Message();
                        msgMessage.what = i_adTO;
                        handler.sendMessage(msgMessage);
                        i_adTO++;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Needs sa_bt set by a row tap. "bm" joins the book title in 《》 with the chapter title; for
     * example, book "A" and chapter "B" give "《A》B".
     */
    private void goBtx() {
        Intent intent = new Intent();
        intent.setClass(List.this, BText.class);
        Bundle bundle = new Bundle();
        bundle.putString("bn", sa_bt[0].trim());
        bundle.putString("bs", sa_bt[1]);
        bundle.putString("bm", "《" + s_book + "》" + sa_bt[1]);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Back closes this screen. Returning true for every key means no key reaches the default
     * handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    /**
     * Text and page colours here come from MListActivity's static fields, which hold the
     * preferences as read in its onCreate. The redraw also picks up a chapter changed by the last
     * tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        txv_lis.setBackgroundColor(Color.parseColor(sa_clr[sp_book.getInt("Tbg", 1)]));
        txv_lis.setTextColor(Color.rgb(MListActivity.i_or, MListActivity.i_og, MListActivity.i_ob));
        activity_list.setBackgroundColor(Color.rgb(MListActivity.i_br, MListActivity.i_bg, MListActivity.i_bb));
        shwLsv();
    }
}
