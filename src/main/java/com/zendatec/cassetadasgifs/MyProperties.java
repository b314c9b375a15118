/*
 * Holds the app's shared state in one lazily created instance: the GIF catalogue, the selected
 * position, the rewarded video ad and a daily share counter. The fullscreen screen compares the
 * counter to BaseShare. GravarArquivo persists it as the day plus the count, and LerArquivo
 * restores it only when the stored day is today, so the limit resets each day. AtualizaBtnShare
 * pushes the remaining count onto whichever share button is registered in btnShare.
 */
package com.zendatec.cassetadasgifs;

import android.content.Context;
import android.widget.Button;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyProperties {

    /**
     * Created on the first getInstance call and kept for the life of the process, so every screen
     * sees the same lists and counters.
     */
    private static MyProperties mInstance = null;

    // Lista GIFs
    // nome
    // tipo
    // nomearquivo
    // imagem preview
    public String[] ListaGifs = new String[] { "Cachorros|Animais|cachorros|" + R.drawable.cachorros,
                                               "Gato 1|Animais|gato_banheira|" + R.drawable.gato_banheira,
                                               "Gato 2|Animais|menino_gato|" + R.drawable.menino_gato,
                                               "Gato 3|Animais|gato_banheira2|" + R.drawable.gato_banheira2,
                                               "Gato 4|Animais|gato_cortina|" + R.drawable.gato_cortina,
                                               "Gato 5|Animais|gato_pulo|" + R.drawable.gato_pulo,
                                               "Gato 6|Animais|espelho|" + R.drawable.espelho,
                                               "Gato 7|Animais|gato_rato|" + R.drawable.gato_rato,
                                               "Cachorro 1|Animais|bola_cao|" + R.drawable.bola_cao,
                                               "Cachorro 2|Animais|cachorro_buraco|" + R.drawable.cachorro_buraco,
                                               "Atropelamento|Crianças|atropelamento|" + R.drawable.atropelamento,
                                               "Cabras|Crianças|menina_cabra|" + R.drawable.menina_cabra,
                                               "Dominó|Crianças|domino|" + R.drawable.domino,
                                               "Velotrol|Crianças|velotrol|" + R.drawable.velotrol,
                                               "Bicicleta 1|Crianças|pai_bike|" + R.drawable.pai_bike,
                                               "Atropelamento 2|Crianças|atropelamento2|" + R.drawable.atropelamento2,
                                               "Dança 1|Crianças|festa|" + R.drawable.festa,
                                               "Dança 2|Crianças|danca|" + R.drawable.danca,
                                               "Nervosa|Crianças|irma|" + R.drawable.irma,
                                               "Bebê|Crianças|pega_a_colher|" + R.drawable.pega_a_colher,
                                               "Skate 1|Crianças|skating|" + R.drawable.skating,
                                               "Bilau|Diversos|bilau|" + R.drawable.bilau,
                                               "Show|Diversos|fa_aloprado|" + R.drawable.fa_aloprado,
                                               "Dança 3|Diversos|danca_cadeira|" + R.drawable.danca_cadeira,
                                               "Dança 4|Diversos|forro|" + R.drawable.forro,
                                               "Dança 5|Diversos|e_o_tchan|" + R.drawable.e_o_tchan,
                                               "Escorregador|Diversos|gordinha|" + R.drawable.gordinha,
                                               "Guile|Diversos|guile|" + R.drawable.guile,
                                               "Peixe|Diversos|peixe_na_cara|" + R.drawable.peixe_na_cara,
                                               "Amigas|Diversos|sorria_amiga|" + R.drawable.sorria_amiga,
                                               "Voadora|Diversos|voadora|" + R.drawable.voadora,
                                               "Casamento 1|Diversos|casamento|" + R.drawable.casamento,
                                               "Casamento 2|Diversos|casamento_veu|" + R.drawable.casamento_veu,
                                               "Vovô|Diversos|vovo_shoping|" + R.drawable.vovo_shoping,
                                               "Street View|Diversos|streetview|" + R.drawable.streetview,
                                               "Torpedo|Diversos|torpedo|" + R.drawable.torpedo,
                                               "Maluco|Diversos|maluco|" + R.drawable.maluco,
                                               "Touro mecânico|Diversos|boi_bandido|" + R.drawable.boi_bandido,
                                               "Escorregador 2|Diversos|escorregador|" + R.drawable.escorregador,
                                               "Salto 1|Diversos|ginastica|" + R.drawable.ginastica,
                                               "Quebra ovos|Diversos|ovos|" + R.drawable.ovos,
                                               "Policial|Diversos|policia|" + R.drawable.policia,
                                               "Bruce Lee|Diversos|bruce|" + R.drawable.bruce,
                                               "Carro|Diversos|car|" + R.drawable.car,
                                               "Os três patetas|Diversos|patetas|" + R.drawable.patetas,
                                               "Esteira|Diversos|esteira|" + R.drawable.esteira,
                                               "Peso pesado|Diversos|baleia_skate|" + R.drawable.baleia_skate,
                                               "Porta aberta|Diversos|policial_tonto|" + R.drawable.policial_tonto,
                                               "Modelo|Diversos|top_model|" + R.drawable.top_model,
                                               "MMA|Diversos|mma|" + R.drawable.mma,
                                               "Bolada|Esportes|bolada_na_cabeca|" + R.drawable.bolada_na_cabeca,
                                               "Bolt|Esportes|cem_metros|" + R.drawable.cem_metros,
                                               "Moto|Esportes|moto|" + R.drawable.moto,
                                               "Bicicleta 2|Esportes|bike|" + R.drawable.bike,
                                               "Inverno|Esportes|gelo|" + R.drawable.gelo,
                                               "Maradona|Esportes|maradona|" + R.drawable.maradona,
                                               "Skate 2|Esportes|skate|" + R.drawable.skate,
                                               "Trampolim|Esportes|trampolin|" + R.drawable.trampolin,
                                               "Salto 2|Esportes|salto_mirin|" + R.drawable.salto_mirin,
                                               "100 metros|Esportes|bananeira|" + R.drawable.bananeira,
                                               "Primeiros socorros|Esportes|primeiros_socorros|" + R.drawable.primeiros_socorros,
                                               "Salto com vara|Esportes|salto_com_vara|" + R.drawable.salto_com_vara };

    /**
     * Not filled here; the fullscreen screen reads ListaNomesArquivos and ListaImagens at the same
     * PosicaoSelecionada, so one index must describe the same GIF in each list.
     */
    public ArrayList<String> ListaNomes = new ArrayList<String>();
    public ArrayList<String> ListaDescricoes = new ArrayList<String>();
    public ArrayList<String> ListaNomesArquivos = new ArrayList<String>();
    /**
     * Raw resource ids that copyResources opens for sharing.
     */
    public ArrayList<Integer> ListaImagens = new ArrayList<Integer>();

    /**
     * Boxed index of the selected GIF; it must be set before the fullscreen screen opens, because
     * List.get unboxes it.
     */
    public Integer PosicaoSelecionada;
    /**
     * Shown by the fullscreen screen's dialog only when isLoaded reports true; it is not created
     * in this class.
     */
    public RewardedVideoAd mRewardedVideoAd;
    /**
     * Daily share limit compared against ShareCount; with the value 5, counts 0 to 4 pass, giving
     * five shares.
     */
    public Integer BaseShare = 5;
    /**
     * Starts at zero for a new process and is replaced by LerArquivo only from a record of the
     * current day.
     */
    public Integer ShareCount = 0;
    /**
     * Holds a view; set by Activityfullscreen while it lives, null otherwise.
     */
    public Button btnShare;

    /**
     * Private file name used by both GravarArquivo and LerArquivo, so they always address the same
     * record.
     */
    public String FILENAME = "cassetadasgif_ini";

    protected MyProperties() {}

    /**
     * Synchronized so that two threads calling it at once cannot each create an instance.
     */
    public static synchronized MyProperties getInstance() {
        if(null == mInstance){
            mInstance = new MyProperties();
        }
        return mInstance;
    }

    /**
     * Shows the shares left, clamped at zero, e.g. BaseShare 5 and ShareCount 7 give
     * "Compartilhar(0)". Does nothing while no screen shows btnShare.
     */
    public void AtualizaBtnShare()
    {
        // With BaseShare 5 and ShareCount 2, rest is 3 and the label reads Compartilhar(3).
        Integer rest = BaseShare - ShareCount;
        if( rest < 0 )
            rest = 0;
        if( btnShare != null )
            btnShare.setText("Compartilhar(" + rest.toString() + ")");
    }

    /**
     * Writes one line, the current day and ShareCount joined by a bar; MODE_PRIVATE replaces any
     * earlier record, so only the latest count survives. Any exception is swallowed, so a failed
     * write goes unreported and the count then lives only in memory.
     */
    public void GravarArquivo(Context context)
    {
        try {
            Date c = Calendar.getInstance().getTime();
            // Day resolution in the default time zone; LerArquivo formats today with the same
            // pattern, so a count saved before midnight no longer matches after it.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            FileOutputStream fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            // For a count of 3 the text is the formatted day, a bar, then 3, with no line break.
            String texto = df.format(c) + "|" + ShareCount.toString();
            fos.write(texto.getBytes());
            fos.close();
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Reads back what GravarArquivo wrote: a count stored today becomes ShareCount; one of an
     * earlier day, or no file, leaves ShareCount as it is.
     */
    public void LerArquivo(Context context)
    {
        try {
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            FileInputStream fis = context.openFileInput(FILENAME);
            // Only the first line is read; an empty file gives null, and the split below then
            // throws into the catch, leaving ShareCount unchanged.
            String texto = new BufferedReader(new InputStreamReader(fis)).readLine();
            fis.close();
            // split takes a regular expression, so the bar is escaped; unescaped it would match
            // the empty string and split between every character.
            String[] campos = texto.split("\\|");
            // A record from an earlier day is ignored, e.g. a stored 5 from yesterday leaves
            // ShareCount at zero in a new process, restoring the full limit. A missing second
            // field or a non-numeric count throws into the catch.
            if (campos[0].equals(df.format(c)))
                ShareCount = Integer.valueOf(campos[1]);
        }
        catch(Exception ex)
        {

        }
    }
}
