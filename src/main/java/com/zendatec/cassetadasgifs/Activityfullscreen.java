/*
 * Shows the GIF selected in the shared MyProperties singleton full screen in a WebView and lets
 * the user share it. Sharing copies the raw resource to the Pictures directory, wraps it in a
 * content URI and opens a chooser. A completed share raises the singleton's count, saves it and
 * relabels the share button. Once the count reaches BaseShare, a dialog offers a rewarded video
 * instead.
 */
package com.zendatec.cassetadasgifs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Activityfullscreen extends AppCompatActivity {

    private String filename;
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activityfullscreen);
        WebView web = findViewById(R.id.webView);
        // Reads the entry at PosicaoSelecionada, so the position must be set and within the list
        // before this screen starts.
        filename = MyProperties.getInstance().ListaNomesArquivos.get(MyProperties.getInstance().PosicaoSelecionada);

        // The GIF is a CSS background so that background-size contain scales it to fit the WebView
        // while keeping its proportions; its url is relative.
        String htmlData = "<html><head><style>" +
                "body {background: transparent url('" + filename + ".gif') no-repeat scroll center center;" +
                "background-size: contain;} " +
                "</style></head><body></body></html>";
        web.loadDataWithBaseURL("file:///android_res/drawable/", htmlData, "text/html", "utf-8", null);

        Button btn = findViewById(R.id.back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The singleton keeps this button, until onDestroy, so AtualizaBtnShare can relabel it.
        MyProperties.getInstance().btnShare = findViewById(R.id.share);
        MyProperties.getInstance().AtualizaBtnShare();
        MyProperties.getInstance().btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sharing is allowed while the count is below the limit; with BaseShare 5, counts
                // 0 through 4 share and 5 opens the dialog.
                if( MyProperties.getInstance().ShareCount <  MyProperties.getInstance().BaseShare) {
                    String copia = copyResources(MyProperties.getInstance().ListaImagens.get(MyProperties.getInstance().PosicaoSelecionada));
                    if (copia == null) {
                        Toast.makeText(Activityfullscreen.this, "Não foi possível copiar o GIF.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(copia);
                    // The authority must match a FileProvider declared by the app, and the file
                    // must lie in a path it exposes, otherwise getUriForFile throws.
                    Uri path = FileProvider.getUriForFile(Activityfullscreen.this,
                            "com.restart.sharingdata", file);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                    // Without this grant the receiving app could not read the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/*");
                    // Started for a result so that onActivityResult can count the share when the
                    // chooser reports RESULT_OK.
                    startActivityForResult(Intent.createChooser(shareIntent, "Compartilhar..."), REQUEST_CODE);
                }
                else
                {
                    new AlertDialog.Builder(Activityfullscreen.this)
                            .setTitle("Compartilhar")
                            .setMessage("Você pode compartilhar até 5 cassetadas por dia. Quer compartilhar mais? Assita ao vídeo promocional e faça seus amigos morrerem de rir.")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Assistir", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // If no ad has loaded yet, tapping Assistir just closes the
                                    // dialog.
                                    if (MyProperties.getInstance().mRewardedVideoAd.isLoaded()) {
                                        MyProperties.getInstance().mRewardedVideoAd.show();
                                    }
                                }})
                            .setNegativeButton("Não Obrigado", null).show();
                }
                }
        });
    }

    @Override
    protected void onDestroy() {
        // Lets go of the button, and with it this activity, unless a newer screen holds its own.
        if (MyProperties.getInstance().btnShare == findViewById(R.id.share))
            MyProperties.getInstance().btnShare = null;
        super.onDestroy();
    }

    /**
     * Only a chooser result with RESULT_OK counts; the count is saved at once so LerArquivo sees
     * it after a restart on the same day, and the label shows the new remainder.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                MyProperties.getInstance().ShareCount++;
                MyProperties.getInstance().GravarArquivo(this);
                MyProperties.getInstance().AtualizaBtnShare();
            }
        }
    }

    // Copies the raw resource into the public Pictures directory so it can be shared; returns null
    // when the copy fails
    public String copyResources(int id_resource)
    {
        InputStream in = getResources().openRawResource(id_resource);
        String id_nome = getResources().getResourceEntryName(id_resource);
        // Built from the bare entry name, a relative path; the copy runs only when nothing exists
        // at it.
        File fileWithinMyDir = new File(id_nome);
        // The copy is named by the numeric resource id, so each GIF maps to one file in Pictures
        // that a later copy overwrites.
        String path =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)  + "/" + id_resource + ".gif";
        File fr = new File(path);
        if(!fileWithinMyDir.exists())
        {
            OutputStream out = null;
            try {
                out = new FileOutputStream(fr);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf, 0, buf.length)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
            catch(Exception e) {
                // Both streams are closed and the partial copy dropped, so nothing is shared.
                try { in.close(); } catch(Exception ignored) { }
                if (out != null) {
                    try { out.close(); } catch(Exception ignored) { }
                    fr.delete();
                }
                return null;
            }
        }
        // Returned also when the copy was skipped, so the caller then shares whatever lies at that
        // path.
        return fr.getPath();
    }
}
