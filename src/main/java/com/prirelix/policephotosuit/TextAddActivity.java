/*
 * Collects the text, colour and font from the form and returns them as result extras under
 * ImageHolder's keys; it will not close while the text is blank.
 */
package com.prirelix.policephotosuit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prirelix.policephotosuit.f.ImageHolder;

/**
 * Text entry for a text sticker: the text, its colour and its font ("" is the default font).
 */
public class TextAddActivity extends AppCompatActivity {
    EditText textInput;
    RadioGroup colorGroup, fontGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_add);
        textInput = findViewById(R.id.textInput);
        colorGroup = findViewById(R.id.colorGroup);
        fontGroup = findViewById(R.id.fontGroup);
        findViewById(R.id.textDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void done() {
        String text = textInput.getText().toString();
        // Only text made up entirely of spaces is refused. The text is returned as typed, spaces
        // included.
        if (text.trim().isEmpty()) {
            Toast.makeText(this, "Please enter some text", Toast.LENGTH_SHORT).show();
            return;
        }
        // Black is the default when no colour is checked, in which case the checked id is -1, or
        // when any other button is checked.
        int color = Color.BLACK;
        switch (colorGroup.getCheckedRadioButtonId()) {
            case R.id.colorRed:
                color = Color.RED;
                break;
            case R.id.colorBlue:
                color = Color.BLUE;
                break;
            case R.id.colorWhite:
                color = Color.WHITE;
                break;
        }
        // Only fontAki picks the font file; any other choice, or none, returns the empty default.
        String font = fontGroup.getCheckedRadioButtonId() == R.id.fontAki ? "akifont10.ttf" : "";
        Intent data = new Intent();
        data.putExtra(ImageHolder.textKey, text);
        data.putExtra(ImageHolder.textColorKey, color);
        data.putExtra(ImageHolder.fontKey, font);
        // The result must be set before finish() for the calling screen to receive it.
        setResult(RESULT_OK, data);
        finish();
    }
}
