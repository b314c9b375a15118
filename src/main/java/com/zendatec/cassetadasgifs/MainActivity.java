/*
 * Fills the shared MyProperties singleton on first launch by splitting each ListaGifs entry into
 * four parallel lists, then shows names and descriptions in a two-line list. Tapping a row hands
 * its position to Activityfullscreen through the singleton's PosicaoSelecionada rather than the
 * intent. The rewarded video object is also kept in the singleton, so another screen can show it
 * while this listener raises BaseShare and reloads the next video each time one closes.
 */
package com.zendatec.cassetadasgifs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Launcher: builds the catalogue from ListaGifs, lists every GIF and opens the one tapped full
 * screen; also reads back today's share count and loads the rewarded video.
 */
public class MainActivity extends AppCompatActivity {

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The singleton outlives the activity, so the lists are filled only once.
        if (MyProperties.getInstance().ListaNomes.isEmpty()) {
            for (String gif : MyProperties.getInstance().ListaGifs) {
                // split takes a regex, so the pipe must be escaped. Every entry needs at least
                // four fields or campos[3] throws, and the fourth must parse as an integer:
                // "a|b|c|7" adds a, b, c and 7 to the four lists at the same index.
                String[] campos = gif.split("\\|");
                MyProperties.getInstance().ListaNomes.add(campos[0]);
                MyProperties.getInstance().ListaDescricoes.add(campos[1]);
                MyProperties.getInstance().ListaNomesArquivos.add(campos[2]);
                MyProperties.getInstance().ListaImagens.add(Integer.valueOf(campos[3]));
            }
        }
        MyProperties.getInstance().LerArquivo(this);

        ListView lista = findViewById(R.id.lista);
        // The adapter holds ListaNomes itself, and its super.getView puts the name into text1 of
        // the two-line row layout.
        lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, MyProperties.getInstance().ListaNomes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tipo = view.findViewById(android.R.id.text2);
                // Descriptions are read by the same position as names, which holds only because
                // the loop above appends to all four lists together.
                tipo.setText(MyProperties.getInstance().ListaDescricoes.get(position));
                return view;
            }
        });
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This must be set before the activity starts, because the intent carries no
                // extras and Activityfullscreen reads the row from the singleton.
                MyProperties.getInstance().PosicaoSelecionada = position;
                startActivity(new Intent(MainActivity.this, Activityfullscreen.class));
            }
        });

        MyProperties.getInstance().mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        MyProperties.getInstance().mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {
                // Only Activityfullscreen's dialog shows the video; its label follows if it lives.
                MyProperties.getInstance().BaseShare += reward.getAmount();
                MyProperties.getInstance().AtualizaBtnShare();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A shown video is used up, so a fresh one is requested at once to keep the next
                // show() ready.
                CarregarVideo();
            }
        });
        CarregarVideo();
    }

    private void CarregarVideo()
    {
        MyProperties.getInstance().mRewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
    }
}
