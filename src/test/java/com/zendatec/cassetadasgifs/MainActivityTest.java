/*
 * Drives the app through Robolectric from its launcher: a row is tapped, the recorded intent is
 * replayed into a new Activityfullscreen, and the list, the GIF page, the share label, the
 * chooser, the reward dialog and the cassetadasgif_ini file are checked. MyProperties survives
 * between tests, so setUp puts ShareCount back to 0 and BaseShare to 5, and each test builds fresh
 * activities that read those values. The stubbed ad SDK finishes a video inside show(), so the
 * reward can be checked without waiting.
 */
package com.zendatec.cassetadasgifs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Starts the app from its launcher, as README's start command does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // One folder for the class: FileProvider keeps the first root it sees.
    @ClassRule
    public static TemporaryFolder armazenamento = new TemporaryFolder();

    /**
     * Both storage roots point at the class folder, so the share copy lands under its root in
     * Pictures, where the tests read it back.
     */
    @Before
    public void setUp() {
        // As on a device, the public Pictures folder lies under external storage.
        ShadowEnvironment.setExternalStorageDirectory(armazenamento.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(armazenamento.getRoot().toPath());
        // The label shows BaseShare minus ShareCount, never below zero: 5 - 0 gives
        // "Compartilhar(5)".
        MyProperties.getInstance().ShareCount = 0;
        MyProperties.getInstance().BaseShare = 5;
    }

    static MainActivity iniciar() {
        // setup() runs create, start and resume, so onCreate has filled the lists and loaded the
        // first video.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches the app and taps the GIF at the given row. */
    static Activityfullscreen abrirGif(int posicao) {
        MainActivity main = iniciar();
        shadowOf((ListView) main.findViewById(R.id.lista)).performItemClick(posicao);
        // MainActivity uses startActivity, which Robolectric also records here; the intent has no
        // extras, so the row travels through PosicaoSelecionada.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Activityfullscreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Activityfullscreen.class, intent).setup().get();
    }

    static void gravar(String texto) throws Exception {
        // Writes the same private file the app reads, in its "date|count" form.
        FileOutputStream fos = RuntimeEnvironment.getApplication()
                .openFileOutput("cassetadasgif_ini", Context.MODE_PRIVATE);
        fos.write(texto.getBytes());
        fos.close();
    }

    @Test
    public void listsEveryGifWithItsCategory() {
        ListView lista = iniciar().findViewById(R.id.lista);
        // Every ListaGifs entry gives one row; row 12 is the Dominó GIF that later tests share.
        assertEquals(62, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(12, null, lista);
        assertEquals("Dominó", ((TextView) linha.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Crianças", ((TextView) linha.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void tappingARowShowsThatGifFullScreen() {
        Activityfullscreen tela = abrirGif(12);
        ShadowWebView.LoadDataWithBaseURL carga =
                shadowOf((WebView) tela.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_res/drawable/", carga.baseUrl);
        // The base URL points at the drawable resources, so the page can name the GIF by file name
        // alone.
        assertTrue(carga.data, carga.data.contains("url('domino.gif')"));
    }

    @Test
    public void restoresTheShareCountOfTodayOnly() throws Exception {
        gravar(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "|3");
        iniciar();
        assertEquals(Integer.valueOf(3), MyProperties.getInstance().ShareCount);

        MyProperties.getInstance().ShareCount = 0;
        // A stored date other than today leaves ShareCount as it was, here the 0 set just before.
        gravar("2000-01-01|4");
        iniciar();
        assertEquals(Integer.valueOf(0), MyProperties.getInstance().ShareCount);
    }

    @Test
    public void watchingTheVideoGivesOneMoreShare() {
        // With ShareCount at BaseShare (5 of 5), the share button opens the reward dialog instead
        // of the chooser.
        MyProperties.getInstance().ShareCount = 5;
        Activityfullscreen tela = abrirGif(0);
        Button share = tela.findViewById(R.id.share);
        share.performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        // Watch runs the stub's show(), which rewards 1: BaseShare becomes 6, and 6 - 5 gives
        // "Compartilhar(1)".
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work posted to the main thread before the label is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Compartilhar(1)", share.getText().toString());

        share.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(tela).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void voltarClosesTheFullScreenView() {
        Activityfullscreen tela = abrirGif(3);
        tela.findViewById(R.id.back).performClick();
        assertTrue(tela.isFinishing());
    }

    @Test
    public void labelShowsSharesLeftNeverBelowZero() {
        assertEquals("Compartilhar(5)", ((Button) abrirGif(0).findViewById(R.id.share)).getText().toString());
        // 5 - 7 would be -2, and the label clamps it to 0; a new activity is opened so the label
        // is read afresh.
        MyProperties.getInstance().ShareCount = 7;
        assertEquals("Compartilhar(0)", ((Button) abrirGif(0).findViewById(R.id.share)).getText().toString());
    }

    @Test
    public void shareOffersTheGifBytesThroughTheFileProvider() throws Exception {
        Activityfullscreen tela = abrirGif(12);
        tela.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(tela).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("image/*", envio.getType());
        assertTrue((envio.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The copy is named after the drawable's resource id, not its file name, and is served
        // under the provider's pictures path.
        String nome = R.drawable.domino + ".gif";
        assertEquals("content://com.restart.sharingdata/pictures/" + nome,
                envio.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        Path copia = armazenamento.getRoot().toPath().resolve("Pictures/" + nome);
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/drawable/domino.gif")), Files.readAllBytes(copia));

        // The copy can't be written (a folder has its name): nothing is shared.
        Files.delete(copia);
        // A folder in place of the copy makes the write fail, so the app shows a toast and starts
        // no chooser.
        Files.createDirectory(copia);
        tela.findViewById(R.id.share).performClick();
        assertNull(shadowOf(tela).getNextStartedActivityForResult());
        assertEquals("Não foi possível copiar o GIF.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyResultOkCountsAndIsStored() throws Exception {
        Activityfullscreen tela = abrirGif(0);
        Button share = tela.findViewById(R.id.share);
        share.performClick();
        Intent chooser = shadowOf(tela).getNextStartedActivityForResult().intent;
        // Only RESULT_OK counts: after a cancel the label stays 5, then OK makes ShareCount 1, the
        // label 4, and writes "today|1".
        shadowOf(tela).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("Compartilhar(5)", share.getText().toString());

        shadowOf(tela).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("Compartilhar(4)", share.getText().toString());
        String hoje = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(hoje + "|1", new String(Files.readAllBytes(
                RuntimeEnvironment.getApplication().getFileStreamPath("cassetadasgif_ini").toPath())));
    }

    @Test
    public void atTheLimitTheDialogShowsInsteadOfTheChooser() {
        MyProperties.getInstance().ShareCount = 5;
        Activityfullscreen tela = abrirGif(0);
        tela.findViewById(R.id.share).performClick();
        assertNull(shadowOf(tela).getNextStartedActivityForResult());
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Assistir", dialogo.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Não Obrigado", dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
