package org.pridefen.mvudaan;

/********************************************************************************************************************************************************************************
 * CS_Image- Image mode only
 * CS_Image_Add - Image mode With Additional parameters.
 * CS_Image_GenComp - Image mode with General Component Questionnaire mode.	
 ********************************************************************************************************************************************************************************/
public class ClsImgCtrlProp {
	public static final int CS_GenComp = 2; //general mode with all labels
	public static final int CS_GenComp_Add = 3; //Genral mode with advance  labels
	public static final int CS_Image = 4; //image mode with all labels 
	public static final int CS_Image_Add = 5;//image mode with advance  labels
	public static final int CS_Image_GenComp = 6;
}
