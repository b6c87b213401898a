// Stand-in for Teak's Unity activity, not the real library.
package io.teak.sdk.wrapper.unity;

import com.unity3d.player.UnityPlayerActivity;

public class TeakUnityPlayerActivity extends UnityPlayerActivity {
}
