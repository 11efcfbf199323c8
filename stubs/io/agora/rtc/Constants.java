// Stand-in for the Agora RTC SDK's Constants (audio engine, not rebuilt here).
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
}
