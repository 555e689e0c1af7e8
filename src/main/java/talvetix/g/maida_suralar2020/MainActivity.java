/*
 * Plays a fixed sequence of bundled audio tracks with a seek bar, time labels, and previous, next,
 * play and repeat controls, and lists the same entries in a ListView whose rows open a text
 * screen. Slot 0 of mPlayer holds the current player; the previous, next and completion paths
 * release it, build a new one for index k, and call autoNext so the new player gets a completion
 * listener. A self-rescheduling runnable on myHandler polls the player every 100 ms to refresh the
 * labels, seek bar, icon and looping. Interstitial ads gate two navigations, and i_ads records
 * which one was asked for so onAdClosed can finish it.
 */
package talvetix.g.maida_suralar2020;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity  {
    private AdView adView;
    First first=new First();
    /**
     * Which navigation waits on the interstitial: 2 means the menu screen, 3 means a list row;
     * onAdClosed reads it.
     */
    int i_ads=0;
    /**
     * Row position of the last tapped list item, kept so onAdClosed can open its text after the
     * ad.
     */
    int pos=0;
    ListView listView;//ListViewni ochib beradi
    /**
     * 1 after the user starts playback with a control, 0 after a pause; a row tap pauses the
     * player only when it is 1.
     */
    int iPlay=0;
    /**
     * Set by the first back press and cleared 2 seconds later; a second press while it is set
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    SeekBar seekbar;
    TextView text_vakt,text_vakt0,txt_vakt_center;
    /**
     * Index of the current track in audio.audio_hoji; the controls wrap it back into 0..length-1.
     */
    int k=0;
    ImageView img_prew,img_next,play_pause,img_repeat;
    private double startTime = 0;
    private Handler myHandler = new Handler();
    /**
     * One-element holder whose slot 0 is the current player; it is replaced, not reused, on every
     * track change.
     */
    final MediaPlayer[] mPlayer = new MediaPlayer[1];
    InterstitialAd mInterstitialAd;
    @Override//bu qismida toolbarning o'zgaruvchilari
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override// bu qismida toolbarni ko'rsatish bosilganda
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items selection handling here
        switch (item.getItemId()) {
            case R.id.action_info:
                VersionInfo();
     return true;
            case R.id.action_baho:
                            // Opens the app's store page through an ACTION_VIEW intent.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=talvetix.g.maida_suralar2020"));
                            startActivity(browserIntent);
                return true;
            case R.id.action_dig_bar: //bu qismida bizning app chiqargan barcha app ni ko'rsatadi
                            Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                            startActivity(browserIntent2);
                return true;
            case R.id.action_barnomai_nav:
                i_ads=2;
                // Storing 2 in i_ads lets onAdClosed open the screen after the ad; without a
                // loaded ad the screen opens at once.
                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else {
                    Intent intent = new Intent(MainActivity.this, Main__ActNov_ActivityRealTime.class);
                    startActivity(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override

         public void onBackPressed() {
        // Second press within the 2-second window: stop playback and close the screen.
        if (doubleBackToExitPressedOnce) {

            mPlayer[0].stop();
            finish();
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(getBaseContext(), "Для выхода нажмите еще раз.", Toast.LENGTH_SHORT).show();

        // Re-arms the exit guard, so after 2000 ms a single press no longer exits.
        new Handler().postDelayed(new Runnable() {

            @Override

            public void run() {
                doubleBackToExitPressedOnce=false;

            }
        }, 2000);
    }



int firVisibItem=0;
int i_loop=0;

    int myid=1;
    /**
     * Supplies the list rows: the length of its audio_hoji sets the row count, and its name arrays
     * fill each row.
     */
    ClassTextSuraho matni_audio=new ClassTextSuraho();

    /**
     * Supplies the resource ids that the player is built from; k indexes its audio_hoji.
     */
    ClassTextSuraho audio=new ClassTextSuraho();

    String s="";



    /**
     * Runs on the main thread every 100 ms. It reads the position and duration, writes them as
     * mm:ss to the three labels, syncs the play/pause icon and the looping flag, and moves the
     * seek bar. The re-post is the last step inside the try, so an exception skips it and the
     * updates stop.
     */
    private Runnable UpdateSongTime = new Runnable() {

        public void run() {

            try {



                startTime = mPlayer[0].getCurrentPosition();

                int times=mPlayer[0].getDuration();
                // Splits milliseconds into hours, minutes and seconds. For example, 125000 gives 0
                // h, 2 min and 5 s, and the text "02:05". Hours are removed first, but only
                // minutes and seconds are shown.
                int hrs = times/(60*60*1000);

                times = times - hrs * 60 * 60 * 1000;
                int mns = (times / (60 * 1000));
                times = times - mns * 60 * 1000;
                int scs = (times / 1000);
                String h = Integer.toString(hrs);
                String m = Integer.toString(mns);
                String ss = Integer.toString(scs);
                if(hrs<10)
                    h= "0"+Integer.toString(hrs);

                if(mns<10)
                    m="0"+Integer.toString(mns);

                if(scs<10)
                    ss="0"+Integer.toString(scs);

                String todal=m+":"+ss;

                // Same split for the current position; for example, 61500 ms gives "01:01".
                int times1=mPlayer[0].getCurrentPosition();
                int hrs1 = times1/(60*60*1000);

                times1 = times1 - hrs1 * 60 * 60 * 1000;
                int mns1 = (times1 / (60 * 1000));
                times1 = times1 - mns1 * 60 * 1000;
                int scs1 = (times1 / 1000);
                String h1 = Integer.toString(hrs1);
                String m1 = Integer.toString(mns1);
                String ss1 = Integer.toString(scs1);

                if(hrs1<10)
                    h1= "0"+Integer.toString(hrs1);

                if(mns1<10)
                    m1="0"+Integer.toString(mns1);

                if(scs1<10)
                    ss1="0"+Integer.toString(scs1);


                String currenttime=m1+":"+ss1;

                text_vakt.setText(todal);
                text_vakt0.setText(currenttime);
                txt_vakt_center.setText(currenttime+" / "+todal);

                // The icon follows the real player state, so it also corrects itself after
                // completion or a track change.
                if (mPlayer[0].isPlaying())
                    play_pause.setImageResource(R.drawable.ic_pause_circle);
                else
                    play_pause.setImageResource(R.drawable.ic_play_circle);


                // Applies the repeat toggle from repeat_audio to the live player on each tick, so
                // a newly created player picks it up within 100 ms.
                if (i_loop == 1) {
                    if (mPlayer[0] != null) {
                        mPlayer[0].setLooping(true);
                    }
                } else if (i_loop == 0) {
                    if (mPlayer[0] != null) {
                        mPlayer[0].setLooping(false);
                    }

                }


                // The bar's range is the track length in ms, so the progress and seekTo use the
                // same units.
                int seekBarDuration = mPlayer[0].getDuration();
                seekbar.setMax(seekBarDuration);


                int sBarTime = (int) startTime;
                seekbar.setProgress(sBarTime);
                myHandler.postDelayed(this, 100);

            } catch (Exception e) {}
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        listView=findViewById(R.id.list);
        seekbar = findViewById(R.id.seekbar);
        img_prew = findViewById(R.id.img_prew);
        img_next = findViewById(R.id.img_next);
        play_pause = findViewById(R.id.pause_play);
        img_repeat = findViewById(R.id.img_repeat);
      text_vakt = findViewById(R.id.text_vakt);
        text_vakt0 = findViewById(R.id.text_vakt0);
        txt_vakt_center = findViewById(R.id.txt_vakt_center);

        // The center label is hidden here, but the update loop still writes to it.
        txt_vakt_center.setVisibility(View.GONE);


        // Starts with the first track (k is 0) loaded but not started; this player has no
        // completion listener until autoNext runs.
        myid=audio.audio_hoji[k];
        mPlayer[0] = MediaPlayer.create(this, myid);

        // SRC_ATOP tints both the track and the thumb with the primary color.
        int color= ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
        seekbar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        seekbar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);


        img_prew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPlay=1;
                // The old player is stopped and released before the reference is overwritten, so
                // its resources are freed.
                mPlayer[0].stop();
                mPlayer[0].release();
                mPlayer[0]=null;

            // Wraps backward: with 5 tracks, k goes from 0 to -1 and then to 4.
            k--;//o'z qiymatidan bittaga kamaytradi ya'ni mplayer index kamayadi
                if (k<0){//tekshiradiki yani agar k O dan kichik bolsa k o'z qiymatiga 1 ga yetgan audioning indexini beradi
                    k=audio.audio_hoji.length-1;
                }
              myid=audio.audio_hoji[k];//raw folderdagi audio fileni id sini o'zgartiruvchi a'lohida OBJECT
                mPlayer[0] = MediaPlayer.create(MainActivity.this, myid);//audio player
                mPlayer[0].start();
                // Scrolls the list to the new track's row, then autoNext attaches the completion
                // handler to this new player.
                listView.setSelection(k);
                autoNext();
            }});

        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Toggles on the real player state, not on iPlay, and keeps iPlay in step for the
                // row-tap logic.
                if (mPlayer[0].isPlaying())
                { iPlay=0;
                    mPlayer[0].pause();

                }
                else {
                    iPlay=1;
                    mPlayer[0].start();

                }

                // Registers completion on the current player again; each call replaces the
                // previous listener.
                autoNext();
            }});
        img_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                iPlay=1;
                mPlayer[0].stop();
                mPlayer[0].release();
                mPlayer[0] = null;

                k++;//o'z qiymatedan bittaga oshiryapti

                // Wraps forward: with 5 tracks, k goes from 4 to 5 and then to 0.
                if (k > audio.audio_hoji.length - 1) {//agar k o'z qiymatidan audio folder dagi audiosimiz tengli bo'lsa k ga 0 indexlik audioni qaytaradi
                    k = 0;
                }
                myid = audio.audio_hoji[k];
                mPlayer[0] = MediaPlayer.create(MainActivity.this, myid);
                mPlayer[0].start();
                listView.setSelection(k);
                autoNext();
            }});

        // Starts the 100 ms update loop; onDestroy removes it.
        myHandler.postDelayed(UpdateSongTime,100);




        listView.setAdapter(first);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. The update loop's setProgress also fires this
                // callback, but with fromUser false, so it is ignored.
                if (fromUser) {
                    mPlayer[0].seekTo(progress);
                    autoNext();
                }
            }

        });







        // One interstitial is requested here and another each time one closes, so a fresh ad can
        // be ready for the next gated navigation.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());


                // Finishes the navigation that triggered the ad; any other i_ads value, such as 0
                // before any request, opens nothing.
                if (i_ads==3){
                    if (iPlay==1){
                        iPlay=0;
                        mPlayer[0].pause();
                        // The text screen gets a 1-based index as a string, so row 0 is sent as
                        // "1".
                        String s = Integer.toString(pos+1);
                        Intent intent = new Intent(MainActivity.this, ActivityTextSura.class);
                        intent.putExtra("IndexList", s);
                        startActivity(intent);
                    }else {
                        String s = Integer.toString(pos + 1);
                        Intent intent = new Intent(MainActivity.this, ActivityTextSura.class);
                        intent.putExtra("IndexList", s);
                        startActivity(intent);
                    }

                }else if(i_ads==2){

                    Intent intent = new Intent(MainActivity.this, Main__ActNov_ActivityRealTime.class);
                    startActivity(intent);
                }



            }
        });


        // Requests a banner for the layout's adView.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }//oncreate

    @Override
    protected void onDestroy() {
        // Stops the 100 ms timer and frees the player, so a recreated screen holds the only one.
        myHandler.removeCallbacks(UpdateSongTime);
        mPlayer[0].release();
        super.onDestroy();
    }
    /**
     * Must run after each new player is created, because the completion listener belongs to that
     * player instance.
     */
    public void autoNext(){
        mPlayer[0].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On the last track it wraps to index 0, builds that player without starting it
                // and shows the play icon, which ends the run. Otherwise it fires img_next, which
                // advances k, starts the next track and calls autoNext again.
                if(k==audio.audio_hoji.length-1) {
                    k=0;
                    mPlayer[0].stop();
                    mPlayer[0].release();
                    mPlayer[0]=null;
                    play_pause.setImageResource(R.drawable.ic_play_circle);
                    myid=audio.audio_hoji[k];


                    mPlayer[0] = MediaPlayer.create(MainActivity.this, myid);
                    listView.setSelection(0);
                }else {
                    img_next.callOnClick();

                }

            }
        });
    }//auto next
   /**
    * Shows a cancelable dialog with the app name and version text; the OK handler is empty because
    * the button closes the dialog on its own.
    */
   public void VersionInfo() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
          builder.setTitle(R.string.app_name).setMessage(R.string.version).setCancelable(true)
                  .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialogInterface, int i) {
                      }
             });
            AlertDialog alertDialog=builder.create();
            alertDialog.show();

    }


    /**
     * Adapter for the track list. Row content is read straight from matni_audio by position, so
     * getItem and getItemId return fixed values.
     */
    public class First extends BaseAdapter{
        TextView TXT_arab,txtAudio,txtDlina;
        RelativeLayout LL_asosi;
        View view;

        @Override
        public int getCount() {

            return matni_audio.audio_hoji.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView, so each row that scrolls
            // in also replays the animation below. The fields hold only the most recently built
            // row's views.
            view= getLayoutInflater().inflate(R.layout.exem_main_act,null);//demo layout that given to view
            //demo layoutda Yaratilgan obyetlarni bu qismida ishlatdik
           txtAudio=view.findViewById(R.id.txtAudio);
            // The name, the number and the verse count are set but stay invisible; only the Arabic
            // name shows.
            txtAudio.setVisibility(View.INVISIBLE);
            txtDlina=view.findViewById(R.id.txtDlina);
            txtDlina.setVisibility(View.INVISIBLE);
            TXT_arab=view.findViewById(R.id.TXT_arab);
            LL_asosi=view.findViewById(R.id.LL_asosi);
            //contectga demo layoutimdagi yaratilgan obyeklarni uzatdim



            //listviewga chiqariladigan MATN dan ARRAYdagi qiymatlar holi qiymatlar chiqazilayotgan qismi
          txtAudio.setText(matni_audio.NomiSuraho[position]);
          TXT_arab.setText(matni_audio.NomiSurahoArabbbbbi[position]);
           // Joins the number and the verse count with a bar; for example, 5 and 120 give "5 |
           // 120".
           txtDlina.setText(matni_audio.NomerSuri[position]+" | "+matni_audio.oyatho[position]);
            Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/lobster.ttf");



            LL_asosi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the ad purpose and the row before showing the ad, because onAdClosed
                    // runs later and needs both.
                    i_ads=3;
                    pos=position;
                    if (mInterstitialAd.isLoaded() ){
                        mInterstitialAd.show();
                    }else {
                            // Pauses playback that a control started, so the audio stops while the
                            // text screen is open; both branches then open it with the same
                            // 1-based index.
                            if (iPlay==1){
                                    iPlay=0;
                                    mPlayer[0].pause();
                                    String s = Integer.toString(pos+1);
                                    Intent intent = new Intent(MainActivity.this, ActivityTextSura.class);
                                    intent.putExtra("IndexList", s);
                                    startActivity(intent);
                            }else {
                                    String s = Integer.toString(pos+1);
                                    Intent intent = new Intent(MainActivity.this, ActivityTextSura.class);
                                    intent.putExtra("IndexList", s);
                                    startActivity(intent);
                            }

                    }
                }
            });



            // 200 ms entry animation for each built row.
            Animation animation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.top);
            animation.setDuration(200);
            view.startAnimation(animation);
            return view;
        }
    }//bu qismida e'lon qilingan firstClasadasi ListView adapter inteface



    /**
     * Flips i_loop between 0 and 1 and swaps the icon; the update loop applies the new value to
     * the player.
     */
    public void repeat_audio(View view) {

        if(i_loop==0) {
            i_loop=1;
            img_repeat.setImageResource(R.drawable.ic_repeat1);
        }else if(i_loop==1) {
            i_loop=0;
            img_repeat.setImageResource(R.drawable.ic_repeat0);
        }

    }
}
