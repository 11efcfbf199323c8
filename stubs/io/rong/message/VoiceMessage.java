/*
 * Replacement (written from the app's calls) for the IM client's built-in voice message
 * ("RC:VcMsg"): an audio file, its length in seconds and an app-defined extra string. The audio
 * travels inline as Base64; a received one is written to a temporary file that getUri() names.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends MessageContent {

    private Uri uri;
    private int duration;
    private String extra;

    private VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(uri, duration);
    }

    public VoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            duration = json.optInt("duration");
            extra = json.optString("extra", null);
            String content = json.optString("content", null);
            if (content != null) {
                File file = File.createTempFile("voice", ".amr");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(Base64.decode(content, Base64.NO_WRAP));
                }
                uri = Uri.fromFile(file);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    public VoiceMessage(Parcel in) {
        String path = ParcelUtils.readFromParcel(in);
        uri = path == null ? null : Uri.parse(path);
        duration = ParcelUtils.readIntFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        // This stub writes only duration, extra and the audio. The client's VoiceMessage also puts
        // the sender's user info and any mention into the JSON, so a body encoded here carries
        // neither, and the byte[] constructor reads neither back.
        JSONObject json = new JSONObject();
        try {
            json.put("duration", duration);
            json.putOpt("extra", extra);
            if (uri != null && uri.getPath() != null) {
                json.put("content", Base64.encodeToString(Files.readAllBytes(new File(uri.getPath()).toPath()), Base64.NO_WRAP));
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, uri == null ? null : uri.toString());
        ParcelUtils.writeToParcel(dest, duration);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel in) {
            return new VoiceMessage(in);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
