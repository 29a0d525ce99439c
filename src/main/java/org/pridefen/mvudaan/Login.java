/*
 * Collects a team leader and interviewer name and code plus a respondent id, then opens or creates
 * that respondent's data row and starts RespondentDetails. On load it derives the next id from a
 * reference XML as a fixed prefix plus a zero-padded serial. Typing a full serial, or picking an
 * existing id from the spinner, looks the id up in an edit-details XML that maps ids to daily data
 * files, and fills the four fields from the stored row. Next validates the input, then either
 * confirms an edit of a record whose Success is still 0, or registers a new id in the reference
 * file, adds a row to today's data file and records the mapping. The chosen document, row, file
 * and id go to the CAPIStructure application object and ClsDeclaration globals; editing relies on
 * the lookup having loaded docEditRecord for the same id first.
 */
package org.pridefen.mvudaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

@SuppressLint("SimpleDateFormat")
public class Login extends Activity {

    EditText editIntName, editIntCode, editTLName, editTLCode, editResp;
    ImageButton btnNext, btnSwipeExit, btnEdit, btnRecord, btnExit;
    String centerName, centercode;
    /**
     * Number of leading characters of the centre name used in the daily data file name; a centre
     * name shorter than this makes onCreate throw.
     */
    int centerLen = 3;
    String deviceId;
    ClsFunction clsFn;
    /**
     * True only after the user confirms editing an existing record; AssignArray reads it to choose
     * the short edit field set over the full new-record set.
     */
    boolean blnEdit;
    ImageView imgIntvrDp;
    /**
     * Id being saved: set by generateNewRespondentId at load and overwritten by onNextClick, then
     * used for the row's id attribute and the edit-details tag.
     */
    String RespId;
    Spinner spRec;
    /**
     * Filled by getSimDetails, which replaces null with empty text, and copied into the record by
     * AssignArray.
     */
    String mIMEINo = "", mDevMobNo = "";
    String recordExist = "Record already exists. \n Do you want to edit?";
    /**
     * Minimum typed serial length checked by checkValidation; a shorter serial is reported before
     * the total-length check.
     */
    int lenRespSrNo = 3;
    /**
     * Reference XML of respondent ids saved by UpdateRespRef, from which the next serial is
     * derived.
     */
    String respRefPath = "";
    /**
     * Last validation message; onCreateDialog shows it.
     */
    String selectionMsg = "";
    String currentRespId = "";
    /**
     * Name of today's data file for this device and centre. It is also the text written into the
     * edit-details mapping and the tag name used in the lat/lng XML.
     */
    String dataTableName;
    /**
     * Edit-details XML maps each saved respondent id, as tag projectName+id, to the name of the
     * data file holding its row.
     */
    String editDetailPath = "";
    /**
     * Parsed edit-details document, re-parsed by getTLandIntDetails and checkRecordExist;
     * updateEditDetails appends to whichever parse came last, so it must follow checkRecordExist's
     * parse.
     */
    static Document docEditDetails;
    /**
     * Full path of the data file the current record is written to, set from the mapping for an
     * existing id or by checkForDatabase for a new one.
     */
    String DTXMLFile = "";
    String dataFld;
    GPSTracker gps;
    TextView tvRespConst;
    String fieldStRec = "StRec",fieldInterviewdate = "Interview_Date", fieldLat = "Latitude", fieldLngitute = "Longitude";
    /**
     * Data file holding the typed or selected id's row, loaded by getTLandIntDetails; AllowEdit
     * and the edit confirmation read it.
     */
    Document docEditRecord = null;
    /**
     * Pairs of field tag and value, built by AssignArray and passed to saveExistingData.
     */
    String[][] arrFieldsValues;
    String fieldModifiedLat = "Modified_Latitude", fieldModifiedLngitute = "Modified_Longitude";
    /**
     * Serial length at which typing triggers the lookup of existing team leader and interviewer
     * details.
     */
    int respLen = 3;
    /**
     * RespConst is the fixed prefix (DATAWEEK value, device id, centre code) shown in tvRespConst;
     * RespsrNo is the proposed serial that the dialogs restore into the serial box.
     */
    String RespConst,RespsrNo;
    /**
     * Set by writeNewXML only when it had to create today's data file; checkRecordExist then adds
     * an entry to the lat/lng XML.
     */
    boolean blnNewxml = false;

    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlogin);

        // Each time this screen is created, the question map and sequence stack start empty and
        // ClsFunction's globals are reset.
        ClsDeclaration.hsVOQuestion = new HashMap<>();
        ClsDeclaration.sequenceStack = new Stack<>();
        ClsFunction.ResetGlobalVariables();

        respRefPath = ClsDeclaration.projectDirectory + "/" + ClsDeclaration.projectName + "RespRef_2018.xml";
        centercode = ClsDeclaration.gcentreCode;
        deviceId = ClsDeclaration.gdeviceId;
        centerName = ClsDeclaration.gcentreName;
        editDetailPath = ClsDeclaration.projectDirectory + "/" + ClsDeclaration.projectName + "_EditDetails_2018.xml";
        dataFld=ClsDeclaration.projectDirectory+"/Data/"+ClsDeclaration.gcentreName;

        // For project P, device D1 and centre name Alpha, the name is P_yyyyMMdd_D1_ALP.xml, with
        // the current date in place of yyyyMMdd; the substring call sits outside any try.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String datepart = sdf.format(date);
        String centerpart = centerName.substring(0, centerLen).toUpperCase();
        dataTableName = ClsDeclaration.projectName + "_" + datepart + "_" + deviceId + "_" + centerpart + ".xml";

        clsFn = new ClsFunction();

        try {
            btnNext = (ImageButton) findViewById(R.id.btnNext1);
            // When swipe navigation is on, Next and Exit get no click listeners here.
            if (!ClsDeclaration.swipeOn) {
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNextClick();

                    }
                });
            }

            btnExit = (ImageButton) findViewById(R.id.btnExitN);
            if(!ClsDeclaration.swipeOn)
            {
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onExitClick();
                    }
                });
            }

            // A separate FormActivity instance is used here just to call sendCaptureScreenshot for
            // this screen.
            FormActivity host = new FormActivity();
            host.sendCaptureScreenshot(Login.this, "Login", false, false);

            editResp = (EditText) findViewById(R.id.editRespId1);

            editTLName = (EditText) findViewById(R.id.editTLName);
            editTLCode = (EditText) findViewById(R.id.editTLCode);
            // Codes are capped at 5 characters as typed; checkValidation separately rejects codes
            // shorter than 5.
            editTLCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            editIntName = (EditText) findViewById(R.id.editIntName);
            editIntCode = (EditText) findViewById(R.id.editIntCode);
            editIntCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            tvRespConst = (TextView) findViewById(R.id.tvRespConst);


            editIntCode.setHint("ENTER (5 digit) INTERVIEWER CODE");
            editTLCode.setHint("ENTER (5 digit) TEAM LEADER CODE");
            editIntCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            editTLCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

            imgIntvrDp = (ImageView) findViewById(R.id.imgdp);

            // When the profile ini exists, the four name and code fields come from it, and the
            // device's profile photo becomes a round 250x250 avatar.
            try {
                ClsDeclaration objDecl = new ClsDeclaration();
                File fileIni = new File(objDecl.profileIni);
                if (fileIni.exists()) {
                    String editval1 = clsFn.ReadFromIni("TLname", objDecl.profileIni);
                    editTLName.setText(editval1);
                    String editval2 = clsFn.ReadFromIni("TLcode", objDecl.profileIni);
                    editTLCode.setText(editval2);
                    String editval3 = clsFn.ReadFromIni("INname", objDecl.profileIni);
                    editIntName.setText(editval3);
                    String editval4 = clsFn.ReadFromIni("INcode", objDecl.profileIni);
                    editIntCode.setText(editval4);

                    File mfile = new File(ClsDeclaration.projectDirectory, ClsDeclaration.gdeviceId + "_Profile.jpg");
                    // decodeFile gives null when the photo is missing or unreadable, so the
                    // scaling below throws; the catch keeps the text fields already filled and
                    // leaves the default image.
                    Bitmap myBitmap = BitmapFactory.decodeFile(mfile.getAbsolutePath());

                    Bitmap mResizeBitmap = Bitmap.createScaledBitmap(myBitmap, 250, 250, false);
                    // The circle is drawn with a shader over the scaled photo onto a transparent
                    // ARGB_8888 bitmap, so everything outside a radius of 125 px stays
                    // transparent.
                    Bitmap output = Bitmap.createBitmap(mResizeBitmap.getWidth(), mResizeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    final BitmapShader shader = new BitmapShader(mResizeBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    Paint paints = new Paint();
                    paints.setShader(shader);
                    paints.setAntiAlias(true);
                    Canvas c = new Canvas(output);
                    c.drawCircle(mResizeBitmap.getWidth() / 2, mResizeBitmap.getHeight() / 2, mResizeBitmap.getWidth() / 2, paints);

                    imgIntvrDp.setImageBitmap(output);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            editResp.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
                    // Only the exact serial length triggers a lookup: with respLen 3, typing 7,
                    // 70, then 701 looks up prefix+701 once, and a fourth digit does not trigger
                    // it again.
                    int txtLen = s.length();
                    if (txtLen == respLen) {
                        getTLandIntDetails(tvRespConst.getText().toString() + s);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                              int arg3) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnEdit = (ImageButton) findViewById(R.id.btnEditData);
        spRec = (Spinner) findViewById(R.id.spRespId);
        // The screen starts in serial mode, with the spinner hidden and the typed serial used.
        spRec.setVisibility(View.INVISIBLE);

        // Must run before the edit button is usable: it parses the reference file into
        // docRespRecord, which the button's listener reads, and it hides btnEdit when no id exists
        // yet.
        onLoadofLogin();


        btnEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The current background tells the mode. edit_rec means new-record mode, and a
                // press switches to choosing an existing id; any other background switches back to
                // typing a serial.
                if (btnEdit.getBackground().getConstantState() == getResources().getDrawable(R.drawable.edit_rec).getConstantState()) {

                    // Recounted from zero so that it ends equal to the number of ids, which is
                    // also the hint's position.
                    spnitemCnt = 0;
                    btnEdit.setBackground(getResources().getDrawable(R.drawable.fresh_rec));
                    spRec.setVisibility(View.VISIBLE);
                    editResp.setVisibility(View.INVISIBLE);
                    tvRespConst.setVisibility(View.INVISIBLE);
                    editIntName.setText("");
                    editTLName.setText("");
                    editTLCode.setText("");
                    editIntCode.setText("");
                    // Ids come only from this device and centre's reference entries, the same tag
                    // getNEWRespId reads.
                    String refTag = ClsDeclaration.DATAWEEK + deviceId + centercode;
                    NodeList refNode = docRespRecord.getElementsByTagName("ReferenceTbl" + refTag);



                    // The last item added is a hint that getCount hides: with 3 ids the adapter
                    // holds 4 items and reports 3, and position 3 renders empty text showing the
                    // hint.
                    ArrayAdapter<String> spnRecAdpt = new ArrayAdapter<String>(Login.this, android.R.layout.simple_dropdown_item_1line) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {

                            View v = super.getView(position, convertView, parent);
                            if (position == getCount()) {
                                ((TextView) v.findViewById(android.R.id.text1)).setText("");
                                ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount())); //"Hint to be displayed"
                            }

                            return v;
                        }

                        @Override
                        public int getCount() {
                            return super.getCount() - 1; // you dont display last item. It is used as hint.
                        }

                    };
                    spnRecAdpt.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    for (int i = 0; i < refNode.getLength(); i++) {
                        spnitemCnt += 1;
                        Node elementList = refNode.item(i);
                        // Each entry's first child is taken as the id, matching the Respondent_Id
                        // child UpdateRespRef appends first.
                        String RespId = elementList.getChildNodes().item(0).getTextContent();
                        spnRecAdpt.add(RespId);
                    }
                    spnRecAdpt.add("Respondent Id");
                    spRec.setAdapter(spnRecAdpt);
                    // Selecting position getCount(), the hint, leaves no real id chosen;
                    // onNextClick detects this by comparing the position with spnitemCnt.
                    spRec.setSelection(spnRecAdpt.getCount());
                } else {
                    // Back in serial mode the previous serial reappears, but the fields cleared
                    // above are not refilled until the serial watcher fires again.
                    btnEdit.setBackground(getResources().getDrawable(R.drawable.edit_rec));
                    spRec.setVisibility(View.INVISIBLE);
                    editResp.setVisibility(View.VISIBLE);
                    tvRespConst.setVisibility(View.VISIBLE);
                }
            }
        });
        spRec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Every selection, including the initial one on the hint, runs the lookup with the
                // selected text as the full respondent id.
                String respId = spRec.getSelectedItem().toString();
                getTLandIntDetails(respId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Fills the four team leader and interviewer fields from a saved record. The edit-details file
     * maps the id to a data file name, that file is parsed into docEditRecord, and the row whose
     * id attribute is projectName_respId supplies the values. Nothing happens when the
     * edit-details file or the mapping is absent. A missing row or field throws, and the catch
     * prints it, possibly after some fields were already filled.
     */
    private void getTLandIntDetails(String respId) {
        try {
            File file=new File(editDetailPath);
            if (file.exists()) {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder;

                builder = dbf.newDocumentBuilder();

                // Stores the parse in the static docEditDetails, replacing any earlier one.
                docEditDetails = builder.parse(file);
                NodeList childNode=docEditDetails.getElementsByTagName(ClsDeclaration.projectName+respId);
                if(childNode.getLength()>0) {
                    Node nodeval = childNode.item(0);
                    String DTname = nodeval.getTextContent();
                    // The mapping's text is a bare file name, resolved under dataFld.
                    String DTfile = dataFld + "/" + DTname;


                    DocumentBuilderFactory dFact = DocumentBuilderFactory.newInstance();

                    DocumentBuilder build = dFact.newDocumentBuilder();

                    // Kept in the field so that AllowEdit and the Yes handler in showAlertDialog
                    // work on this same document.
                    docEditRecord = build.parse(new File(DTfile));
                    // A parsed file does not declare the rows' "id" attribute an ID; declared so,
                    // getElementById (here, AllowEdit, the edit save) finds the row.
                    NodeList rows = docEditRecord.getElementsByTagName(ClsDeclaration.projectName);
                    for (int r = 0; r < rows.getLength(); r++) ((Element) rows.item(r)).setIdAttribute("id", true);

                    Element dataRows = docEditRecord.getElementById(ClsDeclaration.projectName+"_" + respId);

                    NodeList TLNameList = dataRows.getElementsByTagName(ClsDeclaration.fieldTL_Name);
                    Node TLNameNode = TLNameList.item(0);
                    String TLNameVal = TLNameNode.getTextContent();
                    editTLName.setText(TLNameVal);

                    NodeList TLCodeList = dataRows.getElementsByTagName(ClsDeclaration.fieldTl_Code);
                    Node TLCodeNode = TLCodeList.item(0);
                    String TLCodeVal = TLCodeNode.getTextContent();
                    editTLCode.setText(TLCodeVal);

                    NodeList INVList = dataRows.getElementsByTagName(ClsDeclaration.fieldInterviewerName);
                    Node INVNode = INVList.item(0);
                    String INVVal = INVNode.getTextContent();
                    editIntName.setText(INVVal);

                    NodeList INTCodeList = dataRows.getElementsByTagName(ClsDeclaration.fieldInterviewer_Code);
                    Node INTCodeNode = INTCodeList.item(0);
                    String INTCodeVal = INTCodeNode.getTextContent();
                    editIntCode.setText(INTCodeVal);

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void onLoadofLogin() {
        getRespondentId();
    }

    /**
     * Ensures the edit-details file exists before checkRecordExist parses it. It then takes the id
     * from whichever input is visible: the prefix plus the typed serial, or the spinner's text.
     * With the hint still selected it only shows a prompt.
     */
    private void onNextClick() {
        createEditDetails(editDetailPath);
        // Edit mode is cleared here and set again only when the user confirms an edit.
        ClsDeclaration.isInEditMode = false;
        if (tvRespConst.getVisibility() == View.VISIBLE) {
            currentRespId = tvRespConst.getText().toString() + editResp.getText().toString();
        } else {
            currentRespId = spRec.getSelectedItem().toString();
        }
        if (spRec.getVisibility() == View.VISIBLE) {
            if (spRec.getSelectedItemPosition() == spnitemCnt) {
                showAllowEditdialog("Select Respondent Id to Proceed");
            } else {
                RespId=currentRespId;
                checkRecordExist(currentRespId);
            }

        } else {
            RespId=currentRespId;
            checkRecordExist(currentRespId);
        }
    }

    /**
     * Asks for confirmation; only Yes finishes the activity, and nothing is saved.
     */
    private void onExitClick() {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(ClsDeclaration.projectName);
            builder.setMessage("Are you sure you want to exit?");
            builder.setIcon(R.drawable.question);

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("No", null);

            builder.show();
    }
    int spnitemCnt = 0;
    Document docRespRecord = null;
    /**
     * Splits the generated id across the two views: the proposed serial goes into editResp and the
     * fixed prefix into tvRespConst.
     */
    private String getRespondentId() {
        String RespId = "";
        RespId = generateNewRespondentId(respRefPath);
        editResp.setText(RespsrNo);
        tvRespConst.setText(RespConst);

        return RespId;

    }

    /**
     * Creates the reference file with an empty NewDataSet root when it is missing, parses it into
     * docRespRecord (also read by the edit button) and derives the next id. If creating or parsing
     * the file throws, null is returned.
     */
    private String generateNewRespondentId(String respRefFld) {
        String RespId = null;
        try {
            File file = new File(respRefFld);
            XmlSerializer serializer=Xml.newSerializer();
            if (!file.exists()) {
                FileOutputStream fOut = new FileOutputStream(respRefFld);
                serializer.setOutput(fOut, "UTF-8");
                serializer.startDocument(null, true);
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                serializer.startTag(null, "NewDataSet");

                serializer.endTag(null, "NewDataSet");
                serializer.endDocument();
                serializer.flush();
                fOut.close();
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
            builder = dbf.newDocumentBuilder();
            docRespRecord = builder.parse(new File(respRefFld));
            RespId = getNEWRespId(docRespRecord, ClsDeclaration.lenRespId, centercode, deviceId);
            this.RespId=RespId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RespId;
    }


    /**
     * The id is the prefix DATAWEEK+device+centre followed by a zero-padded serial whose width is
     * lenRespId minus the prefix length. For example, a 7-character prefix with lenRespId 10 gives
     * format %03d. With no entries the serial is 001 and btnEdit is hidden, as there is nothing to
     * edit. If the last entry ends in 007, the serial becomes 008.
     */
    private String getNEWRespId(Document Doc, int lenRespId, String centercode, String deviceid) {
        String newRespId = null;
        int newSerialNo;
        try {
            String centrcode = centercode;
            String refTag = ClsDeclaration.DATAWEEK + deviceid + centrcode;
            newRespId = refTag;
            NodeList nodeList = Doc.getElementsByTagName("ReferenceTbl" + refTag);
            RespConst=refTag;
            String RespIdconst = refTag;
            int lenConst = RespIdconst.length();
            int lenSrno = lenRespId - lenConst;
            String FormatSrNo = "%0" + String.valueOf(lenSrno) + "d";

            if (nodeList.getLength() == 0) {
                String strSerialNo = String.format(FormatSrNo, 1);
                newRespId = RespIdconst + strSerialNo;
                RespsrNo=strSerialNo;
                btnEdit.setVisibility(View.INVISIBLE);
            } else {
                Node lastNode = nodeList.item(nodeList.getLength() - 1);
                String lastRecord = lastNode.getChildNodes().item(0).getTextContent();
                newRespId = lastRecord;
                // The last entry in document order is taken as the current serial, and
                // UpdateRespRef appends at the end. If that stored id is shorter than lenRespId,
                // substring throws; the catch then returns the stored id itself and leaves
                // RespsrNo unchanged.
                String LstSrNo = lastRecord.substring(RespConst.length(), lenRespId);
                RespsrNo=LstSrNo;
                newSerialNo = Integer.parseInt(LstSrNo);

                newSerialNo += 1;
                // Past the width the number widens: with %03d, 999 plus one formats as 1000, and
                // checkValidation then rejects the combined length.
                String newSrnovalue = String.format(FormatSrNo, newSerialNo);
                RespsrNo=newSrnovalue;
                newRespId = RespIdconst + newSrnovalue;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newRespId;
    }

    /**
     * Appends a reference entry for the id shown on screen, tagged with DATAWEEK, device and
     * centre, and rewrites the whole reference file; this is what moves getNEWRespId to the next
     * serial.
     */
    private String UpdateRespRef(String respRefPath) {
        String newRespId = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
            builder = dbf.newDocumentBuilder();
            Document Doc = builder.parse(new File(respRefPath));
            String RespId = tvRespConst.getText().toString() + editResp.getText().toString();
            newRespId = RespId;
            Element rootNodeElement = Doc.getDocumentElement();
            Element newElement = Doc.createElement("ReferenceTbl" + ClsDeclaration.DATAWEEK + deviceId + centercode);

            //child nodes
            Element RespId_ele = Doc.createElement("Respondent_Id");
            RespId_ele.setTextContent(RespId);
            newElement.appendChild(RespId_ele);
            Element CenterCode_ele = Doc.createElement("CentreCode");
            CenterCode_ele.setTextContent(centercode);
            newElement.appendChild(CenterCode_ele);
            Element deviceId_ele = Doc.createElement("Device_Id");
            deviceId_ele.setTextContent(deviceId);
            newElement.appendChild(deviceId_ele);
            rootNodeElement.appendChild(newElement);

            DOMSource domSource = new DOMSource(Doc);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            StreamResult sr = new StreamResult(new File(respRefPath));
            transformer.transform(domSource, sr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newRespId;
    }

    /**
     * Builds the field/value pairs that saveExistingData writes into the data row. A new record
     * gets the full set of 33. A confirmed edit gets a smaller set that refreshes the team leader
     * and interviewer details and stamps the modified time and location. Location is fetched
     * first, so lat and lng below reflect getLatLong's result.
     */
    private void AssignArray() {

        ClsDeclaration.misGPSEnabled = false;
        getLatLong();

        if (!blnEdit) {

            // The size must equal the highest index used plus one; adding a field means raising
            // it.
            arrFieldsValues = new String[33][2];

            arrFieldsValues[0][0] = fieldStRec;
            arrFieldsValues[0][1] = "1";
            arrFieldsValues[1][0] = ClsDeclaration.fieldRespid;
            arrFieldsValues[1][1] = RespId;
            arrFieldsValues[2][0] = ClsDeclaration.fieldTL_Name;
            arrFieldsValues[2][1] = editTLName.getText().toString();
            arrFieldsValues[3][0] = ClsDeclaration.fieldTl_Code;
            arrFieldsValues[3][1] = editTLCode.getText().toString();
            arrFieldsValues[4][0] = ClsDeclaration.fieldInterviewerName;
            arrFieldsValues[4][1] = editIntName.getText().toString();
            arrFieldsValues[5][0] = ClsDeclaration.fieldInterviewer_Code;
            arrFieldsValues[5][1] = editIntCode.getText().toString();
            arrFieldsValues[6][0] = ClsDeclaration.fieldCenterCode;
            arrFieldsValues[6][1] = centercode;
            arrFieldsValues[7][0] = ClsDeclaration.fieldCentreName;
            arrFieldsValues[7][1] = centerName;
            arrFieldsValues[8][0] = ClsDeclaration.fieldDeviceId;
            arrFieldsValues[8][1] = deviceId;
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat df2 = new SimpleDateFormat("dd-MMM-yyyy");
            arrFieldsValues[9][0] = fieldInterviewdate;
            arrFieldsValues[9][1] = df2.format(date);

            arrFieldsValues[10][0] = ClsDeclaration.fieldProjName;
            arrFieldsValues[10][1] = ClsDeclaration.projectName;
            arrFieldsValues[11][0] = ClsDeclaration.fieldSuccess;
            // New records start with Success 0, and AllowEdit permits editing only while it is
            // still 0.
            arrFieldsValues[11][1] = "0";
            arrFieldsValues[12][0] = ClsDeclaration.fieldSuccessText;
            arrFieldsValues[12][1] = ClsDeclaration.strUnsuccesstxt;
            arrFieldsValues[13][0] = ClsDeclaration.fieldEndRec;
            arrFieldsValues[13][1] = "1";
            SimpleDateFormat df3 = new SimpleDateFormat(ClsDeclaration.timeformat);

            arrFieldsValues[14][0] = ClsDeclaration.fieldStartTime;
            arrFieldsValues[14][1] = df3.format(date);

            arrFieldsValues[15][0] = fieldLat;
            arrFieldsValues[15][1] = ClsDeclaration.lat + "";
            arrFieldsValues[16][0] = fieldLngitute;
            arrFieldsValues[16][1] = ClsDeclaration.lng + "";

            arrFieldsValues[17][0] = "CompName";
            arrFieldsValues[17][1] = Build.DEVICE;
            arrFieldsValues[18][0] = ClsDeclaration.fieldUniqRespId;
            // Concatenates the device id, GenerateUniqueNumber's timestamp and the respondent id.
            arrFieldsValues[18][1] = ClsDeclaration.gdeviceId + GenerateUniqueNumber() + RespId;
            arrFieldsValues[19][0] = "SWVersion";
            arrFieldsValues[19][1] = ClsDeclaration.swVersion;

            arrFieldsValues[20][0] = "startTime1";
            // Zero-padded HHmm: 9:05 gives 0905.
            String hour = String.format("%02d", date.getHours());
            String minute = String.format("%02d", date.getMinutes());
            arrFieldsValues[20][1] = hour + minute;
            arrFieldsValues[21][0] = "InterviewMY";
            // Day then month, each two digits, with getMonth's 0-based value shifted by one: day 7
            // of the third month gives 0703.
            String day = String.format("%02d", date.getDate());
            String month = String.format("%02d", (date.getMonth() + 1));
            arrFieldsValues[21][1] = day + month;
            arrFieldsValues[22][0] = "isGPSEnabled";
            if (ClsDeclaration.misGPSEnabled) {
                arrFieldsValues[22][1] = "1";
            } else {
                arrFieldsValues[22][1] = "0";
            }
            arrFieldsValues[23][0] = "isSIMPresent";
            if (getSimDetails()) {
                arrFieldsValues[23][1] = "1";
            } else {
                arrFieldsValues[23][1] = "0";
            }
            arrFieldsValues[24][0] = "IMEINo";
            arrFieldsValues[24][1] = mIMEINo;
            arrFieldsValues[25][0] = "DevMobNo";
            arrFieldsValues[25][1] = mDevMobNo;

            arrFieldsValues[26][0] = "isGPSCaptured";
            arrFieldsValues[26][1] = "0";
            // Captured means both coordinates are nonzero; a zero in either counts as no fix.
            if ((ClsDeclaration.lat != 0.0) & (ClsDeclaration.lng != 0.0)) {
                arrFieldsValues[26][1] = "1";
            }

           arrFieldsValues[27][0] = "FestThemeRate";
           arrFieldsValues[27][1] = ClsDeclaration.FestRating;

            SimpleDateFormat df4 = new SimpleDateFormat(ClsDeclaration.dateformat);
            arrFieldsValues[28][0] = ClsDeclaration.fieldStartDate;
            arrFieldsValues[28][1] = df4.format(date);

            SimpleDateFormat df5 = new SimpleDateFormat(ClsDeclaration.time1format);
            arrFieldsValues[29][0] = ClsDeclaration.fieldStartTime1;
            arrFieldsValues[29][1] = df5.format(date);

            arrFieldsValues[30][0] = "CROP1";
            arrFieldsValues[30][1] = "Rice";
            arrFieldsValues[31][0] = "CROP2";
            arrFieldsValues[31][1] = "Cotton";
            arrFieldsValues[32][0] = "CROP3";
            arrFieldsValues[32][1] = "Chilli";
        } else {
            // The edit set has no StRec, start time or respondent id rows, only the modified-time,
            // modified-location and name/code rows.
            arrFieldsValues = new String[10][2];
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat df3 = new SimpleDateFormat(ClsDeclaration.timeformat);

            arrFieldsValues[0][0] = ClsDeclaration.fieldModifiedStarttime;
            arrFieldsValues[0][1] = df3.format(date);

            arrFieldsValues[1][0] = ClsDeclaration.fieldTL_Name;
            arrFieldsValues[1][1] = editTLName.getText().toString();
            arrFieldsValues[2][0] = ClsDeclaration.fieldTl_Code;
            arrFieldsValues[2][1] = editTLCode.getText().toString();
            arrFieldsValues[3][0] = ClsDeclaration.fieldInterviewerName;
            arrFieldsValues[3][1] = editIntName.getText().toString();
            arrFieldsValues[4][0] = ClsDeclaration.fieldInterviewer_Code;
            arrFieldsValues[4][1] = editIntCode.getText().toString();
            arrFieldsValues[5][0] = fieldModifiedLat;
            arrFieldsValues[5][1] = ClsDeclaration.lat + "";
            arrFieldsValues[6][0] = fieldModifiedLngitute;
            arrFieldsValues[6][1] = ClsDeclaration.lng + "";

            arrFieldsValues[7][0] = "ModifiedStartTime1";
            // Zero-padded HHmm, like startTime1.
            arrFieldsValues[7][1] = String.format("%02d%02d", date.getHours(), date.getMinutes());
            arrFieldsValues[8][0] = "isGPSCaptured_Modified";
            arrFieldsValues[8][1] = "0";
            if ((ClsDeclaration.lat != 0.0) & (ClsDeclaration.lng != 0.0)) {
                arrFieldsValues[8][1] = "1";
            }
        }
    }

    /**
     * Timestamp to the second in yyyyMMddhhmmss; hh is the 12-hour field, so 1 pm and 1 am both
     * give 01.
     */
    private String GenerateUniqueNumber() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddhhmmss");
        String dateText = df2.format(date);
        return dateText;
    }

    /**
     * Returns true when a check fails, meaning stop, and false when all pass. Errors are cleared
     * first and the checks run in a fixed order, so only the first failing field gets focus, an
     * error mark and the text in selectionMsg.
     */
    private boolean checkValidation() {
        editResp.setError(null);
        editTLName.setError(null);
        editIntName.setError(null);
        editTLCode.setError(null);
        editIntCode.setError(null);
        if (editResp.getText().toString().trim().equals("")) {
            selectionMsg = "Please Enter Respondent Id";
            editResp.requestFocus();
            editResp.setError(selectionMsg);
            return true;
        }
        // With lenRespSrNo 3, a serial such as 12 fails here, before the total-length check.
        if (editResp.getText().toString().trim().length() < lenRespSrNo) {
            selectionMsg = "Please Enter " + lenRespSrNo + " digit Respondent Id";
            editResp.requestFocus();
            editResp.setError(selectionMsg);
            return true;
        }
        if (editTLName.getText().toString().trim().equals("")) {
            selectionMsg = "Please Enter Team Leader Name";
            editTLName.requestFocus();
            editTLName.setError(selectionMsg);
            return true;
        }

        if (editIntName.getText().toString().trim().equals("")) {
            selectionMsg = "Please Enter Interviewer Name";
            editIntName.requestFocus();
            editIntName.setError(selectionMsg);
            return true;
        }

        if (editTLCode.getText().toString().trim().equals("")) {
            selectionMsg = "Please Enter 5 digit Team Leader code";
            editTLCode.requestFocus();
            editTLCode.setError(selectionMsg);
            return true;
        }
        if (editIntCode.getText().toString().trim().equals("")) {
            selectionMsg = "Please Enter 5 digit Interviewer code";
            editIntCode.requestFocus();
            editIntCode.setError(selectionMsg);
            return true;
        }
        // Applies only in serial mode. With a 7-character prefix and lenRespId 10, typing 1234
        // totals 11 and the message asks for 3 digits.
        if (tvRespConst.getVisibility() == View.VISIBLE) {
            if ((tvRespConst.getText().toString().length() + editResp.getText().toString().length()) != ClsDeclaration.lenRespId) {
                // The serial's length is lenRespId less the constant part's.
                selectionMsg = "Please Enter " + (ClsDeclaration.lenRespId - tvRespConst.getText().toString().length()) + " digit serial number";
                editResp.requestFocus();
                editResp.setError(selectionMsg);
                return true;
            }
        }
        // Empty codes were caught above, so 1 to 4 characters fail here; the input filter caps
        // codes at 5.
        if (editTLCode.getText().toString().trim().length() < 5) {
            selectionMsg = "Please Enter 5 digit Team Leader code";
            editTLCode.requestFocus();
            editTLCode.setError(selectionMsg);
            return true;
        }
        if (editIntCode.getText().toString().trim().length() < 5) {
            selectionMsg = "Please Enter 5 digit Interviewer code";
            editIntCode.requestFocus();
            editIntCode.setError(selectionMsg);
            return true;
        }

        return false;
    }

    /**
     * Points DTXMLFile at today's data file under the centre's data folder, creating the folder if
     * needed, and adds a row for the new record through writeNewXML.
     */
    private void checkForDatabase() {
        File path = new File(dataFld);
        String filepath = dataTableName;
        if (!path.exists()) {
            path.mkdirs();
        }
        DTXMLFile = dataFld + "/" + filepath;
        String newRespId = tvRespConst.getText().toString() + editResp.getText().toString();
        writeNewXML(ClsDeclaration.interviewDetails, DTXMLFile,newRespId);
    }

    /**
     * Creates today's data file with an empty NewDataSet root when it is missing, appends an empty
     * row for the respondent and hands the parsed document to the application object.
     * checkRecordExist later reads it back with getDataset to save the values.
     */
    private void writeNewXML(String templateFile, String DTXMLFile, String newRespId) {
        blnNewxml = false;
        try {
            File file = new File(DTXMLFile);
            if (!file.exists()) {
                file.createNewFile();

                FileOutputStream fOut = new FileOutputStream(file);
                XmlSerializer serializer=Xml.newSerializer();
                serializer.setOutput(fOut, "UTF-8");
                serializer.startDocument(null, true);
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                serializer.startTag(null, "NewDataSet");

                serializer.endTag(null, "NewDataSet");
                serializer.endDocument();
                serializer.flush();
                fOut.close();

                // Set only when the file was created in this call; checkRecordExist uses it to
                // write the lat/lng entry.
                blnNewxml = true;
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
            builder = dbf.newDocumentBuilder();
            Document documentBuilder = builder.parse(new File(DTXMLFile));
            createXMLFromInteviewDetails(documentBuilder, DTXMLFile);
            ((CAPIStructure) this.getApplication()).setDataSet(documentBuilder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one row element named projectName, with id attribute projectName_RespId, holding one
     * empty child per template line. Each child's tag is the line's second tab-separated column.
     * The row goes to the application object and the whole document is rewritten to fn. RespId
     * must already have been set by onNextClick.
     */
    private void createXMLFromInteviewDetails(Document documentBuilder, String fn) {
        String tagName = "";
        try {
            InputStream filein = getAssets().open(ClsDeclaration.interviewDetails);
            InputStreamReader inputreader = new InputStreamReader(filein);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            int i = 0;
            Element rootElement = documentBuilder.getDocumentElement();
            Element newElementRow = documentBuilder.createElement(ClsDeclaration.projectName);

            newElementRow.setAttribute("id", ClsDeclaration.projectName + "_" + RespId);
            line = buffreader.readLine();

            // the first two lines of the template are headers
            while (line != null) {
                if (i > 1) {
                    String[] arrCol = line.split("\t");

                    // A line with fewer than two tab columns throws here. The catch logs tagName,
                    // which still holds the last good tag, and the row is then neither appended
                    // nor saved.
                    Element newElement = documentBuilder.createElement(arrCol[1]);
                    tagName = arrCol[1];
                    newElementRow.appendChild(newElement);
                }
                i += 1;
                line = buffreader.readLine();
            }
            buffreader.close();

            rootElement.appendChild(newElementRow);
            ((CAPIStructure) this.getApplication()).setDataRow(newElementRow);

            DOMSource domSource = new DOMSource(documentBuilder);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            StreamResult sr = new StreamResult(new File(fn));

            transformer.transform(domSource, sr);

        } catch (Exception e) {
            Log.e("taggg", tagName);
            e.printStackTrace();
        }
    }

    /**
     * Shows the latest selectionMsg in an alert with a single OK button.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(selectionMsg);
        builder.setTitle(ClsDeclaration.projectName);
        builder.setIcon(R.drawable.critical);
        builder.setPositiveButton(R.string.strOk, null);
        builder.show();
        return null;
    }

    /**
     * Records the mapping from respondent id to data file: an element named projectName+RespId
     * whose text is dataTableName, appended to the docEditDetails that checkRecordExist just
     * parsed and written back. getTLandIntDetails and checkRecordExist find an existing record
     * through this entry.
     */
    private void updateEditDetails() {
        try {
            Element rootElement = docEditDetails.getDocumentElement();
            Element newRow = docEditDetails.createElement(ClsDeclaration.projectName + RespId);
            newRow.setTextContent(dataTableName);
            rootElement.appendChild(newRow);
            DOMSource domSource = new DOMSource(docEditDetails);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            StreamResult sr = new StreamResult(new File(editDetailPath));
            transformer.transform(domSource, sr);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the edit-details file with an empty NewDataSet root when it is absent; an existing
     * file is left as is.
     */
    private void createEditDetails(String editDetailPath) {

        File file = new File(editDetailPath);
        try {
            if (!file.exists()) {
                file.createNewFile();

                FileOutputStream fOut = new FileOutputStream(file);
                XmlSerializer serializer=Xml.newSerializer();
                serializer.setOutput(fOut, "UTF-8");

                serializer.startDocument(null, true);
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                serializer.startTag(null, "NewDataSet");

                serializer.endTag(null, "NewDataSet");
                serializer.endDocument();
                serializer.flush();
                fOut.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses between editing and creating. An id already in edit-details is editable only while
     * its Success field is 0, and then only after validation and a Yes/No confirmation. A new id
     * is validated, registered in the reference file, given a row in today's data file and mapped
     * in edit-details. For a new record the values are then saved, the app state set and
     * RespondentDetails opened. The return value is true on every path.
     */
    private boolean checkRecordExist(String currentRespId) {
        try {
            boolean isExistedRec = false;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
            builder = dbf.newDocumentBuilder();
            docEditDetails = builder.parse(new File(editDetailPath));
            NodeList obtainedStudentList = docEditDetails.getElementsByTagName(ClsDeclaration.projectName+currentRespId);
            if (obtainedStudentList.getLength() > 0) {
                boolean blnallowEdit=AllowEdit();
                if(blnallowEdit) {
                    Node nodeval = obtainedStudentList.item(0);
                    String DTname = nodeval.getTextContent();
                    DTXMLFile = dataFld + "/" + DTname;
                    // isExistedRec doubles as the validation-failure flag; true stops the save
                    // below.
                    isExistedRec = checkValidation();
                    if (!isExistedRec) {
                        // show returns before the user answers, so blnEdit still holds its earlier
                        // value, and when it is false the block below is skipped; the Yes handler
                        // in showAlertDialog performs the edit save itself.
                        showAlertDialog(recordExist, R.drawable.question, "Yes", "No");
                        isExistedRec = !blnEdit;
                    }
                }
                else
                {
                    showAllowEditdialog("Cannot edit successful record");
                    isExistedRec=true;
                }
            } else {
                isExistedRec = checkValidation();
                if (!isExistedRec) {
                    // Order matters: the reference entry advances the next serial,
                    // checkForDatabase creates the row that the save below reads back, and
                    // updateEditDetails appends to the docEditDetails parsed above.
                    UpdateRespRef(respRefPath);
                    checkForDatabase();
                    updateEditDetails();
                }
            }
            if (!isExistedRec) {
                AssignArray();
                Element dataRow = ((CAPIStructure) this.getApplication()).getDataRow();
                Document Doc = ((CAPIStructure) this.getApplication()).getDataset();
                clsFn.saveExistingData(arrFieldsValues, dataRow);
                clsFn.writeDataToXML(Doc, DTXMLFile);
                ((CAPIStructure) getApplication()).setXMLFileName(DTXMLFile);
                ((CAPIStructure) getApplication()).setRespID(currentRespId);
                // RunningRespId holds the serial part only.
                ClsDeclaration.RunningRespId = editResp.getText().toString();
                // finish does not stop this method, so the next activity still starts.
                finish();
                Intent intent = new Intent(this, RespondentDetails.class);
                startActivity(intent);
            }
            // blnNewxml is set only by writeNewXML when it created the data file.
            if(blnNewxml)
            {
                writeLatLngXml();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads the Success field of the current id's row in docEditRecord; only 0 allows editing.
     * docEditRecord must already hold that row, loaded by getTLandIntDetails when the serial was
     * typed or the id chosen. If the row is missing, the exception reaches checkRecordExist's
     * catch and nothing else happens.
     */
    private boolean AllowEdit() {
        boolean allowEdit=false;
        String RespId=currentRespId;
        Element dataRows = docEditRecord.getElementById(ClsDeclaration.projectName+"_" + RespId);
        NodeList succList = dataRows.getElementsByTagName(ClsDeclaration.fieldSuccess);
        Node succNode = succList.item(0);
        String SuccVal = succNode.getTextContent();
        if(SuccVal.equals("0")) {
            allowEdit=true;
        }
        return allowEdit;

    }

    /**
     * Shows an information message; OK puts the proposed serial back in the serial box with the
     * cursor at its end.
     */
    private void showAllowEditdialog(String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setIcon(R.drawable.info);
        builder.setTitle(ClsDeclaration.projectName);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editResp.setText(RespsrNo);
                editResp.setSelection(RespsrNo.length());
                return;
            }
        });
        builder.show();
    }

    /**
     * Asks whether to edit the existing record; an empty button label leaves that button out. The
     * value returned is blnEdit at the moment the dialog is shown, before any answer.
     */
    private boolean showAlertDialog(String msg, int icon, String Okbtn, String Cancelbtn) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setIcon(icon);
        builder.setTitle(ClsDeclaration.projectName);
        if (!Okbtn.equals("")) {
            builder.setPositiveButton(Okbtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With blnEdit true, AssignArray builds the edit set. It is saved into the
                    // existing row of docEditRecord and written to DTXMLFile, that document and
                    // row become the app's dataset and row, and RespondentDetails opens.
                    blnEdit = true;
                    try {

                        Element dataRows = docEditRecord.getElementById(ClsDeclaration.projectName+"_" + currentRespId);
                        AssignArray();
                        clsFn.saveExistingData(arrFieldsValues, dataRows);
                        clsFn.writeDataToXML(docEditRecord, DTXMLFile);
                        ((CAPIStructure) getApplication()).setDataSet(docEditRecord);
                        ((CAPIStructure) getApplication()).setXMLFileName(DTXMLFile);
                        ((CAPIStructure) getApplication()).setRespID(currentRespId);
                        ((CAPIStructure) getApplication()).setDataRow(dataRows);
                        ClsDeclaration.isInEditMode = blnEdit;
                        finish();
                        // Strips the prefix to keep the serial: with a 7-character prefix, an id
                        // ending in 008 gives 008. tvRespConst keeps its text while hidden, so
                        // this also works for an id chosen from the list.
                        ClsDeclaration.RunningRespId = currentRespId.substring(tvRespConst.getText().toString().length());
                        Intent intLogin = new Intent(getApplicationContext(), RespondentDetails.class);
                        startActivity(intLogin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (!Cancelbtn.equals("")) {
            builder.setNegativeButton(Cancelbtn, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No leaves edit mode off and restores the proposed serial.
                    blnEdit = false;
                    editResp.setText(RespsrNo);
                    editResp.setSelection(RespsrNo.length());
                    ClsDeclaration.isInEditMode = blnEdit;
                }
            });
        }

        AlertDialog alert = builder.create();
        alert.show();

        return blnEdit;
    }

    /**
     * When GPSTracker can get a location, stores it in ClsDeclaration.lat and lng and, for a
     * nonzero pair, looks up an address into Dev_lastlocation. When no location is available, the
     * globals keep their earlier values.
     */
    private void getLatLong() {
        gps = new GPSTracker(Login.this);
        if (gps.canGetLocation()) {
            // Zero in either coordinate is what the rest of this class treats as no fix.
            ClsDeclaration.lat = 0.0;
            ClsDeclaration.lng = 0.0;
            double latitude = gps.getLatitude(); // returns latitude
            double longitude = gps.getLongitude(); // returns longitude
            ClsDeclaration.lat = latitude;
            ClsDeclaration.lng = longitude;
            if ((ClsDeclaration.lat != 0.0) && (ClsDeclaration.lng != 0.0)) {
                ClsDeclaration.Dev_lastlocation = gps.getCompleteAddressString(ClsDeclaration.lat, ClsDeclaration.lng);
            }
        }
    }

    /**
     * Reads the IMEI and line number into the fields, replacing null with empty text. It reports a
     * SIM present for every state except SIM_STATE_ABSENT, including an unknown state.
     */
    private boolean getSimDetails() {
        TelephonyManager mTelephonyMgr;
        boolean isSIMAvlbl = false;

        mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mIMEINo = mTelephonyMgr.getDeviceId();
        if (mIMEINo == null) {
            mIMEINo = "";
        }
        mDevMobNo = mTelephonyMgr.getLine1Number();
        if (mDevMobNo == null) {
            mDevMobNo = "";
        }

        if (mTelephonyMgr.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {

        } else {
            isSIMAvlbl = true;
        }
        return isSIMAvlbl;
    }

    /**
     * Appends one element named after today's data file to the lat/lng XML. Its text is the
     * distance from calculateDistance when one is available. Otherwise it is Not Applicable if
     * this call created the file, or Not Capture if the file already existed.
     */
    private void writeLatLngXml() {
        try {

            String value = "";
            String xmlValue = "Not Applicable";
            File file = new File(ClsDeclaration.latLngXML);

            XmlSerializer serializer=Xml.newSerializer();
            if (!file.exists()) {
                FileOutputStream fOut = new FileOutputStream(ClsDeclaration.latLngXML);
                serializer.setOutput(fOut, "UTF-8");
                serializer.startDocument(null, true);
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                serializer.startTag(null, "NewDataSet");

                serializer.endTag(null, "NewDataSet");
                serializer.endDocument();
                serializer.flush();
                fOut.close();
            } else {
                xmlValue = "Not Capture";
            }

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new File(ClsDeclaration.latLngXML));

            value = calculateDistance();

            if (!value.equals("")) {
                xmlValue = value;
            }
            Element rootNodeElement = doc.getDocumentElement();
            Element newElement = doc.createElement(dataTableName);
            newElement.setTextContent(xmlValue);

            rootNodeElement.appendChild(newElement);
            DOMSource domSource = new DOMSource(doc);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            StreamResult sr = new StreamResult(new File(ClsDeclaration.latLngXML));
            transformer.transform(domSource, sr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the end coordinates stored in the lat/lng ini with the current fix. Null or empty
     * ini values count as 0.0, and if any of the four numbers is zero the result is empty;
     * otherwise it is clsFn.distance's value followed by " KM". Non-numeric ini text makes
     * parseDouble throw, and writeLatLngXml's catch then skips the entry.
     */
    private String calculateDistance() {
        String value = "";
        String s_startLat = clsFn.ReadFromIni(ClsDeclaration.mlatitudeEnd, ClsDeclaration.latLngini);
        String s_startLng = clsFn.ReadFromIni(ClsDeclaration.mlongitudeEnd, ClsDeclaration.latLngini);
        if (s_startLat == null) {
            s_startLat = "";
        }
        if (s_startLng == null) {
            s_startLng = "";
        }
        if (s_startLat.equals("")) {
            s_startLat = "0.0";
        }
        if (s_startLng.equals("")) {
            s_startLng = "0.0";
        }
        double startLatitude = Double.parseDouble(s_startLat);
        double startLongitude = Double.parseDouble(s_startLng);
        if ((startLatitude != 0.0) & (startLongitude != 0.0) & (ClsDeclaration.lat != 0.0) & (ClsDeclaration.lng != 0.0)) {
            double kmDistance = clsFn.distance(startLatitude, startLongitude, ClsDeclaration.lat, ClsDeclaration.lng);
            value = kmDistance + " KM";

        }
        return value;
    }
}
