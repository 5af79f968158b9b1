/*
 * Handles a tap coming back from a wearable message. The intent's data string is parsed as a JSON
 * object, and each entry with a non-empty key and a non-null value is added as a string on top of
 * a copy of the incoming extras. The merged bundle is broadcast as TALK_CALLBACK to holders of
 * PUSH_RECEIVER_PERMISSION, and the activity always finishes.
 */
package com.ixriren.bizbox.next.tab.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BuildConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 갤럭시기어 메시지 탭 처리
 */
public class GearCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent mIntent = getIntent();
        if (mIntent == null) {
            finish();
            return;
        }

        try {
            String uriString = mIntent.getDataString();
            // Without a data string, no broadcast is sent.
            if(uriString != null && uriString.length() > 0){
                Bundle extras = new Bundle();
                if (mIntent.getExtras() != null) {
                    extras.putAll(mIntent.getExtras());
                }

                Map<String, Object> dataMap = JsonUtils.fromJson(uriString, HashMap.class);
                if(dataMap != null && !dataMap.isEmpty()){
                    Set<String> set = dataMap.keySet();
                    for(String key : set){
                        if(key == null || key.length() == 0){
                            continue;
                        }

                        Object obj = dataMap.get(key);
                        if(obj == null){
                            continue;
                        }
                        // JSON values overwrite incoming extras of the same name, and nested
                        // values are stored as their toString text.
                        extras.putString(key, obj.toString());
                    }
                }

                // TALK 브로드캐스트 송신
                Intent senderIntent = new Intent("com.ixriren.bizbox.next.tab.TALK_CALLBACK");
                senderIntent.putExtras(extras);
                sendBroadcast(senderIntent, BuildConfig.PUSH_RECEIVER_PERMISSION);
                
            }
            
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after a parse error, so the activity never stays open.
            finish();
        }
    }
}
