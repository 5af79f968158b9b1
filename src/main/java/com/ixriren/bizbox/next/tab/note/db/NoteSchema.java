package com.ixriren.bizbox.next.tab.note.db;

/**
 * 내폰의 노트 메모에 관련된 DB 스키마.
 */
public class NoteSchema
{
    /**
     * DB 리스트를 보이기 위해 폴더랑 노트데이터를 JOIN 한 View.
     */
    public static class ViewColumns
    {
        /**
         * 컬럼 이름들의 prefix
         */
        private static final String PREFIX = "view_";

        // 폴더와 노트데이터를 JOIN해서 리스트 뿌리기 위한, 폴더와 데이터 모두 가지고 있는 TITLE GET 기준 입니다.
        // 시간에 따라서 정렬하기 위함.
        public static final String COLUMN_VIEW_MODIFY_DATE = PREFIX + "modifyDate";
        
        /**
         * Holds the note title for note rows and the folder name for folder rows, so a list can
         * show either kind of row from one column.
         */
        public static final String COLUMN_VIEW_TITLE = PREFIX + "title";

        /**
         * 뷰 이름
         */
        public static final String VIEW_NAME = "Folder_note_view";

    }

    /**
     * 노트와 관련된 폴더들 컬럼
     */
    public static class FolderColumns
    {
        /**
         * 컬럼 이름들의 prefix
         */
        private static final String PREFIX = "f_";

        // 트리거 용.
        public static final String TRIGGER_NAME = "Note_folder_trigger";

        /**
         * Each table uses a different prefix (f_, n_, nf_), so the view's "table.*" columns never
         * clash when it joins folders and notes.
         */
        public static final String COLUMN_UID = PREFIX + "uid";

        /**
         * 폴더 시퀀스.
         */
        public static final String COLUMN_FOLDER_SEQ = PREFIX + "folderSeq";

        /**
         * 폴더명.
         */
        public static final String COLUMN_FOLDER_NAME = PREFIX + "folderName";

        /**
         * 폴더 생성 날짜.
         */
        public static final String COLUMN_CREATE_DATE = PREFIX + "createDate";

        /**
         * 폴더 수정 날짜.
         */
        public static final String COLUMN_MODIFY_DATE = PREFIX + "modifyDate";

        /**
         * 폴더 사용여부.
         */
        public static final String COLUMN_USE_YN = PREFIX + "useYn";

        /**
         * 폴더 동기화 한 시간.
         */
        public static final String COLUMN_SYNC_TIME = PREFIX + "syncTime";


        /**
         * 테이블 이름
         */
        public static final String TABLE_NAME = "Note_folder_data";

    }

    /**
     * 노트와 관련된 데이터값들 컬럼
     */
    public static class DataColumns
    {
        /* 컬럼 이름들의 prefix */
        private static final String PREFIX = "n_";

        /* 트리거 용. */
        public static final String TRIGGER_NAME = "Note_trigger";

        /* 로컬 UID. */
        public static final String COLUMN_UID = PREFIX + "uid";

        /* 노트 시퀀스. */
        public static final String COLUMN_NOTE_SEQ = PREFIX + "noteSeq";

        /* 폴더 시퀀스 */
        public static final String COLUMN_FOLDER_SEQ = PREFIX + "folderSeq";

        /* 폴더 이름 */
        public static final String COLUMN_FOLDER_NAME = PREFIX + "folderName";

        /* 중요 노트 여부.(Y/N) */
        public static final String COLUMN_IMPORT_NOTE_YN = PREFIX + "importNoteYn";

        /* 그룹웨어에서 특정 파일을 노트와 링크 시킬 때 링크 리스트. */
        public static final String COLUMN_LINK_LIST = PREFIX + "linkList";

        /* 노트 제목 */
        public static final String COLUMN_NOTE_TITLE = PREFIX + "noteTitle";

        /* 노트 본문 내용 */
        public static final String COLUMN_CONTENTS = PREFIX + "contents";

        /* 노트 생성 시간 */
        public static final String COLUMN_CREATE_DATE = PREFIX + "createDate";

        /* 노트 수정 시간 */
        public static final String COLUMN_MODIFY_DATE = PREFIX + "modifyDate";

        /* (백앤드에서)모바일에 해당 데이터가 동기화 된 시간 */
        public static final String COLUMN_SYNC_TIME = PREFIX + "syncTime";

        /* 해당 데이터의 백앤드로 데이터 업로드 수행(Y/N) */
        public static final String COLUMN_UPLOAD_YN = PREFIX + "uploadYn";

        /* 테이블 이름 */
        public static final String TABLE_NAME = "Note_data";
    }/* Class End */

    /**
     * 노트에서 사진,녹음 등의 파일 정보를 가지고 있는 테이블
     */
    public static final class FileColumns
    {
        /* 컬럼 이름들의 prefix */
        private static final String PREFIX = "nf_";

        /* 로컬 UID. */
        public static final String COLUMN_UID = PREFIX + "uid";

        /* 노트 테이블의 로컬 UID. */
        public static final String COLUMN_NOTE_UID = PREFIX + "noteUid";

        /* 노트 시퀀스. */
        public static final String COLUMN_NOTE_SEQ = PREFIX + "noteSeq";

        /* (그룹웨어 DB에서의)파일 ID */
        public static final String COLUMN_FILE_ID = PREFIX + "fileId";

        /* (그룹웨어 DB에서의)파일 SN */
        public static final String COLUMN_FILE_SN = PREFIX + "fileSn";

        /* 파일의 오리지널 이름. */
        public static final String COLUMN_ORIGINAL_FILE_NAME = PREFIX + "originalFileName";

        /* 파일이름의 확장자. */
        public static final String COLUMN_FILE_EXTSN = PREFIX + "fileExtsn";

        /* 파일 사이즈. */
        public static final String COLUMN_FILE_SIZE = PREFIX + "fileSize";

        /* 파일 경로. */
        public static final String COLUMN_FILE_PATH = PREFIX + "filePath";

        /* 해당 데이터의 백앤드에 파일 삭제 수행(Y/N) */
        public static final String COLUMN_SYNC_DEL_YN = PREFIX + "syncDelYn";

        /* 테이블 이름 */
        public static final String TABLE_NAME = "Note_file";
    }/* Class End */
}
