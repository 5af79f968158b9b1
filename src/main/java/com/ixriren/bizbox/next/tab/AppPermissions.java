package com.ixriren.bizbox.next.tab;

/**
 * 어플리케이션 퍼미션처리에 관련된 클래스입니다.
 *
 */
public final class AppPermissions {
    
    public static final class Permissions {
        
        /** 취지 : 어플리케이션 사용통계권한 */
        public static final String PACKAGE_USAGE_STATS = "android.permission.PACKAGE_USAGE_STATS";
        
        /**
         * Uses the same value as the build's push receiver permission, so the two cannot drift
         * apart.
         */
        public static final String MANIFEST_RECEIVER = BuildConfig.PUSH_RECEIVER_PERMISSION;
        
        /** 취지 : 푸쉬 메시지 관련권한 */
        public static final String C2D_MESSAGE = "com.ixriren.bizbox.next.tab.permission.C2D_MESSAGE";
        
    }
    
}
