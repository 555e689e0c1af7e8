package talvetix.g.maida_suralar2020;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One sura's name and text; the row of the main list comes as the 1-based string extra "IndexList".
 */
public class ActivityTextSura extends AppCompatActivity {
    ClassTextSuraho matni_audio=new ClassTextSuraho();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_sura);
        int index=Integer.parseInt(getIntent().getStringExtra("IndexList"))-1;
        ((TextView)findViewById(R.id.txtNomiSura)).setText(matni_audio.NomiSuraho[index]+" | "+matni_audio.NomiSurahoArabbbbbi[index]);
        ((TextView)findViewById(R.id.txtMatnSura)).setText(matni_audio.MatniSuraho[index]);
    }
}
