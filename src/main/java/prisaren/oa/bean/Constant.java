/*
 * Shared constants: SQL fragments and the collect table's column list, the database name and
 * version, handler message codes, and server endpoints built by appending script names to
 * BASE_URL.
 */
package prisaren.oa.bean;

public class Constant {
    /**
     * Ends with a space so a table name can follow directly, e.g. CREATE_TABLE +
     * COLLECT_TABLE_NAME + COLLECT_EXPRESSION gives "CREATE TABLE IF NOT EXISTS collect(_id
     * INTEGER ...)".
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

    public static final String COLLECT_TABLE_NAME = "collect";
    /**
     * These column names must match the map keys that CollectDBManager reads and writes. _id is
     * assigned by SQLite.
     */
    public static final String COLLECT_EXPRESSION = "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "articleURL VARCHAR,"
            + "mId VARCHAR,"
            + "CID VARCHAR,"
            + "CTitle VARCHAR,"
            + "CTime VARCHAR,"
            + "CAuthor VARCHAR"
            + ")";//收藏表的列定义
    public static final String DATABASE_NAME = "jluoa.db";
    /**
     * CollectDBManager.dropTable passes this value as both the old and the new version.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Message codes must stay distinct so a receiver can tell success, failure, refresh and
     * load-more apart.
     */
    public static final int MSG_SUCCESS = 0;
    public static final int MSG_FAILURE = 1;
    public static final int MSG_LOAD_FRESH = 10;
    public static final int MSG_LOAD_MORE = 11;

    public static final String curVersion = "v1.3.0";
    public static final String BASE_URL = "http://oa-portal.example/";
    /**
     * URLs ending in "?" or "?s=" expect query text appended directly; the others are used as they
     * stand.
     */
    public static final String LOGIN_URL = BASE_URL + "getVerifyAuth.php?";
    public static final String NOTICE_LIST_URL = BASE_URL + "GetNoticeList.php";
    public static final String PWD_URL = BASE_URL + "SetNewPwd.php?";
    public static final String NOTICE_CONTENT_URL = BASE_URL + "GetConMore.php";
    public static final String SEARCH_LIST_URL = BASE_URL + "Search.php";
    public static final String ADDRESS_LIST_URL = BASE_URL + "cs.php?s=";
    public static final String MEETING_LIST_URL = BASE_URL + "GetMeetingList.php";
    public static final String MEETING_CONTENT_URL = BASE_URL + "GetMeetingMore.php";
    public static final String GetFileDown_URL = BASE_URL + "GetFileDown.php";
    public static final String SetComment_URL = BASE_URL + "SetNewCommet.php";
    public static final String GetComment_URL = BASE_URL + "GetTopCommet.php";
    public static final String GetTimeWeek_URL = BASE_URL + "gettimezhou.php";
}
