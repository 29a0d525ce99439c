/*
 * Holds the app's shared constants and global mutable state in one class with no methods: type
 * codes for form controls and menus, column indices into questionnaire, routing and control
 * sheets, tag and key names, date patterns, folder and file suffixes, and runtime values such as
 * the current DOM documents, respondent ids, page indices, fonts, dialogs and GPS readings. Every
 * static field is initialised once, in textual order, when the class loads. Later paths are built
 * from projectName and projectDirectory, so those two must stay declared above them. Most fields
 * are public static and not final, so any class can overwrite them, and the change is seen
 * everywhere.
 */
package org.pridefen.mvudaan;

import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A few fields are instance members (the lib suffixes, profileIni and the server and database
 * fields), so reading them needs a ClsDeclaration object, while everything else is reached through
 * the class name.
 */
public class ClsDeclaration {

    /**
     * Static final booleans with literal initialisers are compile-time constants that Java inlines
     * into the classes that read them, so changing one requires recompiling those classes as well.
     */
    public static final boolean isPhotoEmbosing = true;
    public static final boolean encryptRouting = false, encryptRespDetails = false, encryptQre = false;

    /**
     * Has no initialiser, so it is null until assigned; the same holds for every object field here
     * declared without a value.
     */
    public static String[] arrQName;
    public static ArrayList<String> arryQName;
    public static int autorespid, NoBaseServer = 1;
    public static final int lenTLCode = 5, lenIntCode = 5;
    /**
     * These flags are kept as the strings "0" and "1" rather than booleans, so they must be
     * compared with equals, not ==.
     */
    public static String offlineRegistration = "0", thumbnailextension = ".tmb.jpg", DataBit = "1",
            recordBit = "0", ErrorBit = "0";
    public static boolean isthumbnail = false, thumbnailupload = true;

    /**
     * The control type codes are not contiguous: 16 and 18 are unassigned, and the declaration
     * order is not numeric (FT_Priority 20 follows 21, and FT_NumberPicker 22 follows 25). Each
     * current value is distinct, so a new code must avoid all 1–15, 17 and 19–30.
     */
    public static final int FT_Control = 1, FT_FGCheck = 2, FT_FGTick = 3, FT_FGColor = 4, FT_DGCheck = 5,
            FT_DGColor = 6, FT_DGTick = 7, FT_RButton = 8, FT_CheckBox = 9, FT_TextBox = 10, FT_FGTextBox = 11,
            FT_DGTextBox = 12, FT_SectionForm = 13, FT_Custom = 14, FT_StarWithImage = 15, FT_SmileyWithImage = 17,
            FT_Image_Drag = 19, FT_Image_DragConsidration = 21, FT_Priority = 20, FT_TimePicker = 23,
            FT_DatePicker = 24, FT_DropDown = 25, FT_NumberPicker = 22, FT_MultiTypeGrid = 26, FT_PhotoCapture = 27, FT_Button = 28,
            FT_Label = 29, FT_MaxDiff = 30;

    // MenuItems
    public static final int MENU_Synch = 1, MENU_Synch_Status = 3, MENU_Device_Quota = 4, MENU_Overall_Quota = 5,
            MENU_ChangeCenter = 7, MENU_Server_Configure = 9, MENU_Interview_Profile = 8, MENU_Download_APP = 11,
            MENU_Version_Details = 12, MENU_Guide = 14, MENU_Aboutus = 15;

    /**
     * Two separate recorder references, one for the whole interview and one per question, so
     * stopping one does not touch the other.
     */
    public static RecMicToMp3 gRecorder, gRecorderQuestionWise;

    public static String fntStandard, fntRegional;

    public static List<String> allemailid;

    public static Typeface standardFnt, regionalFnt;
    /**
     * Both sizes default to 0 until assigned, as do the view sizes on the next line.
     */
    public static int standardFntSize, regionalFntSize;
    public static int standardViewFntSize, regionalViewFntSize;
    public static String titleName, regLangCodeCol;
    /**
     * Not final, unlike exceedMsg and ReflectMsg below, so this prompt text can be replaced at run
     * time.
     */
    public static String terminateMsg = "Do you want to terminate?";

    public static final String exceedMsg = "Selection Exceed Maximum Criteria";
    public static final String ReflectMsg = "This will clear all your selection. Do you want to continue?";
    public static final String MaxSelection = "Selection Exceed";
    public static ArrayList<HashMap<String, String>> Alertmsgs;
    public static final boolean isCaptureScreenshot = true;
    public static final boolean Applock = true;
    public static final boolean isHostConfiguration = true;
    public static final boolean isLastAccessedOn = false;
    /**
     * Mutable like terminateMsg, whereas timeMsg on the next line is a final constant.
     */
    public static String selectionMsg = "Please select/enter proper option to proceed";
    public static final String timeMsg = "It Seems your tab Date/Time suddenly disturb. Please update proper Date/Time to Continue.";
    /**
     * Shared paging and position state. Because it is static, a change made on one screen is seen
     * by all others. Three of these values start at -1, pgno and pgStartIndex start at 1, and
     * terminateId starts at 2.
     */
    public static int regcolumnnumber = -1, CustomParentId = -1, showFormNo = 1, pgno = 1, pgEndIndex = -1,
            pgStartIndex = 1, terminateId = 2;

    /**
     * Starts as empty strings rather than null, so concatenation and equals on them never meet
     * null before assignment.
     */
    public static String DTXMLFile = "", respId = "", RunningRespId = "";

    public static final String Reflect_None = "1", Reflect_Others = "2";

    /**
     * Suffix appended to a field name to form the key of its companion free-text field.
     */
    public static final String otherConst = "_otherspecify";

    /**
     * Each folder name ends in a slash, so a file name can be appended directly without adding a
     * separator.
     */
    public static final String ResImageCapiFldName = "_Icons/";
    public static final String ImageCapiFldName = "_Images_capi/";
    public static final String VideoFldName = "_VideoFiles/";

    /**
     * A SimpleDateFormat pattern: hh with a gives a 12-hour clock plus an AM/PM marker, so hour 13
     * prints as 01 with PM; MMM gives a month abbreviation that depends on the locale.
     */
    public static String timeformat = "dd-MMM-yyyy hh:mm:ss a";
    public static final String Send_Type_of_Data = "";

    /**
     * Save-style codes 1–4 and layout codes 1–2 live in separate groups, so equal numbers in the
     * two groups do not clash.
     */
    public static final int SS_Fixed = 1, SS_Floating = 2, SS_BinarySpace = 3, SS_Binary = 4;
    public static final int LD_OnButton = 1, LD_SideBySide = 2;

    public static ProgressDialog pgbDlg;
    public static ProgressDialog pgbDlgRecUpload;
    /**
     * Begins and ends with a slash, so it goes between a base directory with no trailing slash and
     * a file name.
     */
    public static final String BackUpFldName = "/LatestBackup/RespondentwiseBackup/";

    /**
     * Raw Stack type: elements come back as Object and must be cast by the reader.
     */
    public static Stack sequenceStack, LoopsequenceStack;

    public static final String Synch_Type_of_Data = "1";

    /**
     * Must differ from any other request code handled by the same activity's result callback,
     * because the code is what tells the results apart.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    public static final String fieldRec = "_Record";
    public static String[] labelsQuestion;

    public static final String MailFlg = "1";

    // Question Field Index
    public static final int Qqnocol = 1;
    /**
     * Question-sheet column indices. They are not declared in numeric order, 16–24 and 36 are
     * unassigned, and QFontNameRow and QFontSizRow are row indices, not columns.
     */
    public static final int QQnameCol = 2;
    public static final int QQTypeCol = 3;
    public static final int QCodeCol = 4;
    public static final int QCtrlImgNameCol = 5;
    public static final int QMotherCode = 6;
    public static final int QctrlStyleCol = 7;
    public static final int QLblAlignCol = 8;
    public static final int QLblStyleCol = 9;
    public static final int QGridCellSumCol = 10;
    public static final int QBorderCol = 11;
    public static final int QDisplayQnamCol = 12;
    public static final int QGridConditionCol = 13;
    public static final int QIsRegCol = 14;
    public static final int QLblsizePercCol = 15;
    public static final int QlanguageSupport = 26;
    public static final int QAssignRankCol = 25;
    public static final int QFontNameRow = 2;
    public static final int QFontSizRow = 3;
    public static final int QMaskCol = 30;
    public static final int QPlayCol = 31;
    public static final int QMask2Col = 32;
    public static final int QRowHead = 33;
    public static final int QCheckCol = 27;
    public static final int QReflectCol = 28;
    public static final int QFieldCol = 29;
    public static final int QVO = 35;
    public static final int QOtherTxt = 34;

    /**
     * The nine language columns are contiguous, so language n sits at column 36 + n; for example,
     * language 3 gives 36 + 3 = 39, which is QLanguage3Col.
     */
    public static final int QLanguage1Col = 37;
    public static final int QLanguage2Col = 38;
    public static final int QLanguage3Col = 39;
    public static final int QLanguage4Col = 40;
    public static final int QLanguage5Col = 41;
    public static final int QLanguage6Col = 42;
    public static final int QLanguage7Col = 43;
    public static final int QLanguage8Col = 44;
    public static final int QLanguage9Col = 45;

    /**
     * The only index in this group that is not final, so it can be changed at run time, unlike its
     * neighbours.
     */
    public static int QREHeadingIndex = 0;
    /**
     * Routing-sheet column indices. Values 2 and 3 are unassigned, and RDisplayQnameCol (32) is
     * declared before 30 and 31; check for collisions before adding a column.
     */
    public static final int RActiveCol = 1;
    public static final int RFormTypecol = 4;
    public static final int RRowcol = 5;
    public static final int RColCol = 6;
    public static final int RCondIdCol = 7;
    public static final int RPostCol = 8;
    public static final int RPreCol = 9;
    public static final int RQnoCol = 10;
    public static final int RQnameCol = 11;
    public static final int RValidCol = 12;
    public static final int RMaxSelCol = 13;
    public static final int RDispOrderCol = 14;
    public static final int RSaveStyleCol = 15;
    public static final int RReflectCol = 16;
    public static final int RLogicCol = 17;
    public static final int RpgCol = 18;
    public static final int RRegLngCol = 19;
    public static final int RViewSizeCol = 20;
    public static final int RViewPosCol = 21;
    public static final int RViewFntCol = 22;
    public static final int RViewZoomCol = 23;
    public static final int RDtagCol = 24;
    public static final int RDataDescCol = 25;
    public static final int RFilterCol = 26;
    public static final int RRotateCol = 27;
    public static final int RRecordCol = 28;
    public static final int RMaskCol = 29;
    public static final int RDisplayQnameCol = 32;
    public static final int RLblZoomCol = 30;
    public static final int REnableCol = 31;
    public static final int RCodeWidthCol = 34;
    public static final int RShowCardCol = 33;
    public static final int RVoiceOverCol = 35;
    public static final int RVoiceOverCntcol = 36;
    public static final int RAutoRecording = 37;
    public static final int RJumSec = 38;
    public static final int RMultiGridInfo = 39;
    public static final int RQuotaRoutingNo = 40;
    public static final int ROrientation = 41;
    public static String recordingPath = "";

    /**
     * Both default to 0.0 until a location is stored.
     */
    public static double lat = 0.0, lng = 0.0;
    // Physical Device Location
    public static String gpsAddress = "";
    public static boolean misGPSEnabled = false;
    /**
     * Initialised to an empty list, unlike most collections here, so it can be added to without a
     * null check.
     */
    public static ArrayList<String> AudioImagetagName = new ArrayList<String>();
    public static String projectName = "Udaan";
    /**
     * Evaluated once at class load from projectName, so reassigning projectName later does not
     * change this or any path built from it. The result already ends in a slash.
     */
    public static String projectDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + projectName + "/";
    /**
     * Adds another slash after projectDirectory, giving a double slash that the filesystem treats
     * as one separator.
     */
    public static String QCTagDtlsPath = projectDirectory + "/" + projectName + "_TagDetails_2018.xml";
    public static String livestatus = "2";

    /**
     * Distinct string codes "1"–"3", one for each automatic quality-check capture kind.
     */
    public static final String QC_Auto_Audio_Record = "1";
    public static final String QC_Auto_Screen_Capture = "2";
    public static final String QC_Auto_Video_Record = "3";

    // Initial Device Registration Location
    public static String DevRegLat = "";
    public static String DevRegLng = "";
    /**
     * Starts with readable placeholder text, while the latitude and longitude above start empty.
     */
    public static String DevRegAddress = "Not Available";

    public static String dataSending = "0";

    public static String mailAddressTo[] = {"alerts@mail.example", "sender@mail.example", "reports@mail.example"};

    /**
     * The port is held as a String, so it must be parsed wherever a numeric port is needed.
     * emailTimePattern is the same pattern as timeformat.
     */
    public static String emailTimePattern = "dd-MMM-yyyy hh:mm:ss a", emailFromId = "sender@mail.example",
            emailFromPwd = "YOUR_EMAIL_PASSWORD", portNo = "465", mailhost = "smtp.mail.yahoo.com";
    /**
     * Field names of a respondent record. dateformat and time1format together form timeformat:
     * "dd-MMM-yyyy" + " " + "hh:mm:ss a" gives "dd-MMM-yyyy hh:mm:ss a".
     */
    public static String fieldEndRec = "EndRec", fieldRespid = "Respondent_Id", fieldRespName = "Respondent_name",
            fieldUniqRespId = "UniqueRespId", fieldTL_Name = "Tl_Name", fieldTl_Code = "Tl_Code", fieldInterviewerName = "Interviewer_Name",
            fieldInterviewer_Code = "Interviewer_Code", fieldCenterCode = "CenterCode", fieldCentreName = "CenterName", fieldDeviceId = "Device_Id",
            fieldProjName = "Project_Name", fieldSuccess = "Successful", fieldSuccessText = "Successful_Text", fieldStartTime = "Start_Time",
            fieldEndTime = "End_Time", fieldTimedifference = "Time_Difference", fieldModifiedStarttime = "Modified_Start_Time", fieldModifiedEndTime = "Modified_End_Time",
            fieldModifiedTimeDifference = "Modified_Time_Difference", fieldStartDate = "Start_Date", fieldStartTime1 = "Start_Time1", fieldEndTime1 = "End_Time1",
            dateformat = "dd-MMM-yyyy", time1format = "hh:mm:ss a";
    public static String strSucessTxt = "Successful", strUnsuccesstxt = "UnSuccessful";

    /**
     * maxPhotoSize is a double, so it can be compared with computed scale values without an int
     * cast.
     */
    public static final double maxPhotoSize = 1024;
    /**
     * The thumbnail quality (65) is set below the full photo quality (80).
     */
    public static final int tmbphotoQuality = 65, photoQuality = 80;
    public static final String photoDirFldName = "ImageCapture/";

    /**
     * Key and tag names. Changing a value changes the key text itself, so anything written under
     * the old text would no longer match.
     */
    public static final String tagOpt = "opt";
    public static final String tagEnable = "mEnabled";
    public static final String tagNoSelection = "NoSelection";
    public static final String tagMaxSelection = "MaxSelection";
    public static final String tagSelRank = "selRank";
    public static final String tagChecked = "mChecked";
    public static final String tagRank = "Rank";

    public static String[] FieldsTag;
    public static final String tagTerminateFlag = "TerminateFlag";

    public static String devId = "";
    /**
     * Fixed length of 3.
     */
    public static int devIdLen = 3;

    public static final String tagSaveStyle = "SaveStyle";
    public static final String tagRow = "row";
    public static final String tagCode = "code";
    public static final String tagDesc = "description";
    public static final String tagOptLang = "optLang";
    public static final String tagRegLangDisplay = "langDisplay";
    public static final String tagShowFrmNo = "ShowFrmNo";
    public static final String tagstdFntName = "stdFnt";
    public static final String tagstdFntSize = "stdFntSize";
    public static final String tagRegFntName = "RegFnt";
    public static final String tagRegFntSize = "RegFntSize";
    public static final String tagQname = "Qname", tagTranslation = "Translate";
    public static final String tagDatatag = "datatag";
    public static final String tagOtherTextValue = "Others";
    public static final String tagQreReflect = "QreReflect", tagQreReflectCnt = "QreReflectCnt";
    public static final String tagRecordState = "RecState", tagRecording = "Recording";
    public static final String tagViewHeight = "ViewHeight", tagViewWidth = "ViewWidth";

    public static final String tagRPosition = "ViewPos";
    public static final String tagLblPercent = "LblPercent";
    public static final String tagRValidation = "Validation";
    public static final String tagRViewSize = "mViewSize", tagRViewZoom = "mViewZoom";
    public static final String tagRMultiGridInfo = "mMultiGridInfo";
    public static final String tagRFilter = "RFilter", tagReflect = "RReflect";

    public static final String tagRCodeWidth = "CodeWidthSy";

    public static final String tagCtrlImgName = "ImageName", tagFormat = "Format";
    public static final String tagLogic = "logic";

    public static final String tagLblAlignment = "LabelAlignment";
    public static final String tagLblStyle = "LabelStyle", tagFormType = "FormType",
            tagControlStyle = "ControlStyle",
            tagBorderWd = "BorderWidth";
    public static final String tagCol = "column";

    public static final String tagRMaskFlag = "mRMask", tagGridCellCondition = "cellCondition";
    public static final String tagCodewidth = "codewidth", tagDisplQname = "DisplQname";
    public static final String tagREnableFlg = "REnableFlag";

    public static final String tagRDispOrder = "mRDO";
    /**
     * Recording state codes run from "1" start to "5" play-stop, although they are declared in
     * reverse order.
     */
    public static final String RecPlay = "4", RecStop = "3", RecPause = "2", RecStart = "1", RecPlayStop = "5";
    public static String mMinHeight = "";

    public static final String strDKCS = "DKCS";
    /**
     * Display-type codes "1"–"4", where DT_Both is a separate code rather than a combination of
     * the other values.
     */
    public static final String DT_Heading = "1", DT_SideHeading = "2", DT_Scales = "3", DT_Both = "4";
    public static final String strHeading = "Heading", strSideHeading = "sideHeading", strScales = "Scales";
    public static final String strSubHeading = "SubHeading", strShortHeading = "ShortHeading", strListItem = "listItem";
    /**
     * Interview session values that start empty and are shared across screens.
     */
    public static String mDisplQname = "", mTlName = "", mIntName = "", mTLCode = "", mIntCode = "", mPlace = "";
    public static String isRandomRecOn = "0";
    public static String showPrevious = "Y";
    public static boolean mBlnStartLastAccess = false, mBlnGPSCheckONStart = true;
    public static boolean ApplyFont = false;

    // Shared Folder
    public static String VODirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + projectName + "/VOFiles/";
    /**
     * Shared DOM documents that start null. Any holder's changes to the tree are visible through
     * these references everywhere.
     */
    public static Document gdoc, gbackdoc;
    /**
     * A shared pointer to one DOM element, so it stays valid only while it belongs to the document
     * currently being worked on.
     */
    public static Element gdataRow;
    public static String gcentreCode, gcentreName;
    public static String gdeviceId;

    /**
     * Control-sheet columns. 11 is unassigned, and VersionCol shares the value 5 with
     * NControlWidthCol, so the two must not be used on the same sheet.
     */
    public final static int NControlNameCol = 1, NControlTypeCol = 2, NControlVisibleCol = 3, NControlPositionCol = 4, NControlWidthCol = 5,
            NControlHeightCol = 6, NControlMax_MinLengthCol = 7, NControlValidationCol = 8, NControlDisplayName_ImageName = 9,
            NControlLogicTypeCol = 10, NControlCompulsoryCol = 12, NControlHintCol = 13, NControlFontSizeCol = 14, NControlDatatagCol = 15, VersionCol = 5;
    public static final String tagQuestionStd = "Question", tagQuestionReg = "QuestionReg",
            tagShortQuestionStd = "ShortQuestion", tagShortQuestionReg = "ShortQuestionLang";

    public static final String tagSubHeadingIndexStart = "SubHeadingIndexStart",
            tagSubHeadingIndexEnd = "SubHeadingIndexEnd";
    public static final String tagShortQuestionStart = "ShortQuestionIndexStart";
    /**
     * Tag names for start and end index pairs of the questionnaire's heading, list and scale
     * sections.
     */
    public static final String tagQREStartIndex = "QREStart", tagQREEndIndex = "QREEnd",
            tagQREHeadingIndex = "QREHeading", tagQREListStartIndex = "QREListStart",
            tagQREListEndIndex = "QREListEnd", tagQREScStartIndex = "QREScStart", tagQREScEndIndex = "QREScEnd";
    /**
     * Sheet widths that are not final. QreSheetColumn 46 is one more than the last language
     * column, QLanguage9Col 45.
     */
    public static int QreSheetColumn = 46, RoutingSheetColumn = 41, DetailSheetColumn = 15;
    /**
     * qreStartRow, arrQre, arrRouting, arrPostRespDetails, arrRespDetails, arrQreBinary and
     * timeBefore have package access. Only classes in org.pridefen.mvudaan can reach them.
     */
    static int qreStartRow = 8;

    /**
     * Instance-level suffixes, each beginning with an underscore, to append to a base name to form
     * a library file name.
     */
    String QreLibPath = "_Q.lib";
    String RespLibPath = "_N.lib";
    String PostRespLibPath = "_PN.lib";
    String RoutingLibPath = "_R.lib";

    /**
     * Suffixes appended to a name to mark randomised and rotated variants.
     */
    public static final String rndTag = "_Random", rotTag = "_Rotate";
    public static String displayPrjName = "";
    public static String langSel = "", langCodeSel = "";
    public static boolean mBlnFulRec = false;
    public static boolean mTestingMode = false;

    public static String regLangName = "";
    public static String stdLangName = "English";
    /**
     * A two-character string code, not a number, so leading zeros count when comparing.
     */
    public static String EnglishLangCode = "01";
    public static boolean RegionalDisplay = true;
    /**
     * Digits run from year down to minute at fixed width, so sorting such names as text also sorts
     * them by time; this pattern uses a 24-hour clock, unlike timeformat.
     */
    public static String dtImagePattern = "yyyyMMddHHmm";
    public static String dtImageTimeEmbosePattern = "dd-MMM-yyyy hh:mm:ss a";

    public static boolean swipeOn = false;

    public static String FilterSelected = "0", FilterNonSelected = "1";

    /**
     * Display-order codes kept as strings "2" and "3", to be compared with equals.
     */
    public static String DO_Rotate = "2";

    public static String DO_Random = "3";

    public static HashMap<String, String[][]> hsmaxDiff;

    public static String[] arrWEEK = null;
    public static HashMap<String, String> hpCalendarValue;
    public static String CalenderTXT = "", FulleCalenderTXT = "", RandomRecordingTxt = "", interviewDetails = "";

    /**
     * Second-level precision, so two timestamps taken within the same second produce the same
     * text.
     */
    public static final String RectimePattern = "yyyyMMddHHmmss", RecExtn = ".mp3";
    /**
     * Time-format codes: "1" for a 12-hour clock and "2" for a 24-hour clock.
     */
    public static final String TF_12Hour = "1", TF_24Hour = "2";

    static String arrQre[][] = null, arrRouting[][] = null;
    static String[][] arrPostRespDetails;
    /**
     * Directory paths start empty and stay empty until assigned.
     */
    public static String BackupDirecotory = "";
    public static String PhotoDirectory = "", ScreenShotDirectory = "", ScreenCapDirectory = "", VideoDirectory = "";
    public static String VoiceOverDir = "";
    public static String settingIni = "";
    public static String projectIni = projectDirectory + "/Project.ini";

    public static String ImageCapiPath = "", ResImageCapiPath = "";// To handle main folder of images
    public static String VideoCapiPath = "";// To handle main folder of videos

    public static String livestatusdetails = "";

    public static final String downloadAPKLink = "https://downloads.example/Dashboards/Download/DownloadApk.aspx?mvun";

    public static String isLive = "0";

    public static HashMap<String, String> hsVO, hsVOQuestion;

    /**
     * Final constants here, while mVOExtension further down holds the same ".mp3" but can be
     * reassigned.
     */
    public static final String VoiceOverExtn = ".mp3", VidExtn = ".mp4";
    public static String FTPVOPath = "", FTPVOUName = "", FTPVOPwd = "", FTPRecPath = "", FTPRecUName = "",
            FTPRecPwd = "";

    /**
     * Edit-mode codes "0" and "2"; the value "1" is not declared here.
     */
    public static final String Edit_Record = "0", Edit_Both = "2";

    public static final int mMaxLooping = 1;

    public static int[] DKCSQREIndex;
    public static int standardLangCol;
    public static String[] arrCalendar = null;

    // Quota Settings
    public static HashMap<String, QuotaModelClass> hsQuotaRow;
    /**
     * Package-private arrays, shared with arrQre and arrRouting, that start null until loaded.
     */
    static String[][] arrRespDetails = null, arrQreBinary = null;
    public static boolean isQuotaCheckOn = false;
    public static String quotaPath = "", quotaTableName = "", quotatagName = "";
    /**
     * A counter starting at 0 with no upper bound enforced here.
     */
    public static int quotaDoneCnt = 0;

    // Quota StrucureSet as codeWidth
    public static HashMap<String, Integer> hsQuotaCodeWidthRow, hsQuotaDoneTags;

    /**
     * Codes and display texts are held in separate maps of lists.
     */
    public static HashMap<String, ArrayList<String>> hsSpinnerItemCode, hsSpinnerItemText;

    /**
     * A suffix appended to a base name to form the spinner items XML file name.
     */
    public static final String RespDetailsSpinItemsPath = "_SpinnerItems.xml";

    public static boolean blnLastActivity = false;
    public static String quotaCodeWidthPath = "";
    public static String quotaCodeWidthTableName = "";

    // MultiGrid
    public static HashMap<String, ArrayList<String>> hsarrGridFieldName;
    public static ArrayList<String> MultiTypeGridQuestions;
    public static HashMap<String, HashMap<String, String>> hsMultiTypeColGridStruct;
    public static ArrayList<String> arrRandomRecText;
    public static ArrayList<String> arrRandRecQuestion;
    public static ArrayList<String> arrRange;
    public static String langname[];

    public static final String tagExcelRow = "row1", tagIsReg = "IsRegional";

    public static List<HashMap<String, String>> ParentViewCollection;
    /**
     * A suffix appended to a name to form a table name.
     */
    public static final String endRecSQLTableName = "_TBL4";
    static long timeBefore;

    public static String SQLSettingPath = "";
    public static boolean disLastAccessicon = false;
    /**
     * Twenty-two column names. Several repeat the field* constants above as literals, so renaming
     * one of those constants does not update this array.
     */
    public static String[] livestatusarr = { "Respondent_Id","Respondent_name","Device_srno","CenterName","SWVersion","Tl_Name","Interviewer_Name","Interview_Date","Interview_Time","Device_Id","Start_Time","End_Time","Latitude","Longitude","Latitude_end","Longitude_end","Modified_Latitude","Modified_Longitude","Modified_Latitude_end","Modified_Longitude_end","Successful","Successful_Text"};
    public static boolean isShowall=false;
    public static String swVersion = "";
    public static String emailID = "2";
    /**
     * Three message parts that form one confirmation prompt for sending data without media.
     */
    public static String senddata1="Use this option only when Data Synch fails";
    public static String senddata2="Only Data will be sent.Audios,Videos and Images will not be sent ";
    public static String senddata3="Do you want to proceed? ";
    public static ArrayList<String> arrsyncfiles;

    public static String SynchSQLTableName = "", SynchedFilePath = "";
    public static boolean blnfestTheme = false;
    public static ArrayList<HashMap<String, String>> mFestThemeDs;
    public static String FestRating = "";
    public static ArrayList<HashMap<String, String>> mPriorityDs;
    public static boolean showalldata= false;
    public static NodeList ndPriorities=null;
    public static String AlertmsgPath="";
    /**
     * Three lists that start empty: message ids with English and regional texts.
     */
    public static ArrayList<String> itemArrayMsgId=new ArrayList<>();
    public static ArrayList<String> itemArrayMsg_eng=new ArrayList<>();
    public static ArrayList<String> itemArrayMsg_reg=new ArrayList<>();
    public static int cntFiles=0;
    public static boolean showEmailProgress=false;
    public static String weekini="";
    public static String disablemailbtn = "";

    /**
     * Fixed respondent id length of 8, while devIdLen is 3.
     */
    public static int lenRespId = 8;
    public static AssetFileDescriptor afd = null;

    public static String MBWEEK = "";
    public static String YEARWEEK = "", DATAWEEK = "", DATAMonth = "", YEARMonth = "";
    public static int mVideolooping = 0;
    public static String mVOExtension=".mp3";

    public static HashMap<String, String> mlangdesc;

    public static ProgressDialog pgbsendDlg;

    public static Map<String, VersionData> mVersionDetails;
    public static ArrayList<String> versionarr;
    public static ArrayList<String> arrHSVOIndex;

    public static boolean isMulti_lang_alert=true;
    public static boolean isInEditMode=false;
    public static int SCount = 0, UCount = 0;
    public static String UploadStatus = "Complete";
    public static String projectsetting = projectDirectory + "/" + projectName + "_CapiSetting.ini";
    /**
     * Rotation state indices that start at -1, with mRotateOn false until rotation begins.
     */
    public static int mRotateIndex = -1,mRotateFromPg = -1,mRotateToPg = -1,mRotateCurPg = -1,mRotateCurPgPre = -1;
    public static boolean mRotateOn = false,mRotateFirst = false,gblnTranslation = false,blnScreen = false,blnNext = false;
    /**
     * Built at class load like projectDirectory and ends in a slash, so file names append
     * directly.
     */
    public static String Tl_pass = "", edLoiFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
            + projectName + "/LOI/", scrVar = "N";
    public static int FreshCount = 0, gps_waitTime = 30,ModifyCount=0;
    public static int spinselctedindex = 0;
    public static String Dev_lastlocation = "";
    /**
     * protected static, so it can be read from this package and from subclasses.
     */
    protected static String LoginPwd = "";
    public static String gviewSize = "";
    public static boolean blnUploadOn = false;
    public static String UploadNotification = "";
    /**
     * Static references to on-screen buttons that start null and are shared by whichever screen
     * last assigns them.
     */
    public static ImageButton gbtnNext = null, gbtnPrevious = null;
    public static RelativeLayout gbtnVO = null;
    public static String VersionDetailsPath = "";
    /**
     * Five tag names in a fixed order.
     */
    public static String[] versionDetailstag={"Apkname","Version","English","UploadDate","UploadTime"};
    public static String Clickcountpath="";
    public static boolean loiXmlFiles = false, checkstarttime = true,gblnTerminate=false;

    /**
     * Uses projectName twice, giving "…/Udaan/Udaan_UploadedRecords.txt" under external storage
     * with the default name.
     */
    public static String uploadRerdDetail = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
            + projectName + "/" + projectName + "_UploadedRecords.txt";
    public static String PriorityPath="",latLngini = "", latLngXML = "";
    public static String  mlatitudeEnd = "LatitudeEnd", mlongitudeEnd = "LongitudeEnd";
    public static String uniqRespId = "", respName = "", interviewerName = "";
    public static boolean isSynchAll = true;
    /**
     * Grid navigation flags that pair with the row indices below; all start false or 0.
     */
    public static boolean isgotoclick = false,isGotoLoop=false,isdeleteclick=false;
    public static int currentgridrowindex = 0,deletegridrowindex = 0;
    public static String currentGridQName = "";

    /**
     * An instance field, unlike the static projectIni, so each object builds its own path string.
     */
    String profileIni = projectDirectory + "/Profile.ini";

    /**
     * Uses slashes as separators, whereas dateformat uses hyphens; the two patterns produce
     * different text for the same date.
     */
    public static String dtPattern = "dd/MMM/yyyy",maxDiffPath="";
    public static boolean isFillMaxDiff=false;

    /**
     * Instance arrays of one entry each; serverName and serverShortName have equal length.
     */
    String[] serverName = { "203.0.113.10" };
    String[] serverShortName = { "Big Rock Server" };
    String databaseName = "webstatus_db", userName = "db_user", password = "YOUR_DB_PASSWORD";

}
