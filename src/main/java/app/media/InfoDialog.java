/*
 * Dialog showing photo details (ISO, shutter, aperture, size, equipment, date and path), each
 * supplied as a public string field. The strings must be assigned before onCreate runs, because
 * onCreate reads them once: it inflates the layout, looks up each text view, then fills or hides
 * each row, and later changes to the fields do not reach the views. Tapping the cancel view or
 * outside the dialog dismisses it. InfoData has the same seven fields but is not read by the code
 * here.
 */
package app.media;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cap.playback.widget.CAPStateTextView;
import cap.publics.CAPUI.CAPTextView;

import com.aldetro.photo.velronorGimbal.R;

public final class InfoDialog extends WindowDialog implements View.OnClickListener {
    /**
     * Source strings for the rows; a null or empty value hides its row, except pathText, which is
     * always set.
     */
    public String isoText;
    public String shutterText;
    public String apertureText;
    public String sizeText;
    public String equipmentText;
    public String dateText;
    public String pathText;
    public CAPTextView isoView;
    public CAPTextView shutterView;
    public CAPTextView apertureView;
    public CAPTextView sizeView;
    public CAPTextView equipmentView;
    public CAPTextView dateView;
    public CAPTextView pathView;
    public CAPStateTextView cancelButton;

    public InfoDialog(final Context context, final int theme) {
        super(context, theme);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // Only the cancel view dismisses; clicks from any other view are ignored.
        if (id == R.id.v2_hg_informations_dialog_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_hg_dialog_informations);
        cancelButton = (CAPStateTextView) findViewById(R.id.v2_hg_informations_dialog_cancel);
        isoView = (CAPTextView) findViewById(R.id.v2_hg_informations_dialog_iso);
        shutterView = (CAPTextView) findViewById(R.id.v2_hg_informations_dialog_Shutter);
        apertureView = (CAPTextView) findViewById(R.id.v2_hg_informations_dialog_aperture);
        sizeView = (CAPTextView) findViewById(R.id.v2_hg_informations_dialog_size);
        equipmentView = (CAPTextView) findViewById(R.id.v2_hg_informations_dialog_equipment);
        dateView = (CAPTextView) findViewById(R.id.v2_hg_informations_dialog_date);
        pathView = (CAPTextView) findViewById(R.id.v2_hg_informations_dialog_path);
        // A null or empty value hides the whole row (GONE), so no blank label is left
        // behind. The same rule applies to each row below.
        if (isoText == null || isoText.equals("")) {
            findViewById(R.id.v2_hg_iso).setVisibility(View.GONE);
        } else {
            isoView.setText(isoText);
        }
        if (shutterText == null || shutterText.equals("")) {
            findViewById(R.id.v2_hg_shutter).setVisibility(View.GONE);
        } else {
            shutterView.setText(shutterText);
        }
        if (apertureText == null || apertureText.equals("")) {
            findViewById(R.id.v2_hg_aperture).setVisibility(View.GONE);
        } else {
            apertureView.setText(apertureText);
        }
        if (sizeText == null || sizeText.equals("")) {
            findViewById(R.id.v2_hg_size).setVisibility(View.GONE);
        } else {
            sizeView.setText(sizeText);
        }
        if (equipmentText == null || equipmentText.equals("")) {
            findViewById(R.id.v2_hg_equipment).setVisibility(View.GONE);
        } else {
            equipmentView.setText(equipmentText);
        }
        if (dateText == null || dateText.equals("")) {
            findViewById(R.id.v2_hg_date).setVisibility(View.GONE);
        } else {
            dateView.setText(dateText);
        }
        // The path row has no empty check: pathText is set even when null or empty, and its row is
        // never hidden here.
        pathView.setText(pathText);
        cancelButton.setOnClickListener(this);
        // Touching outside the dialog also dismisses it, besides the cancel button.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Plain holder with one string per dialog row; nothing in this class reads or fills it.
     */
    public static final class InfoData {
        public String iso;
        public String shutter;
        public String aperture;
        public String size;
        public String equipment;
        public String date;
        public String path;
    }
}
