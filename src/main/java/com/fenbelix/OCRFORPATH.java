/*
 * Runs one ID-card recognition pass on an image file with its own engine: it starts up with the
 * given agent code, turns on head-image output and selects the ID-card engine, then loads,
 * recognises and frees the image. After that it prints the name field and decodes the head-image
 * bytes. Each early exit after startup calls TR_ClearUP, as does the normal path at the end.
 */
package com.fenbelix;

import android.graphics.BitmapFactory;

import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;

public class OCRFORPATH {


    void OCRFORPATH(String path, String agentCode){
        //OCR字符串识别(获取图像头像)
        TRECAPIImpl engine = new TRECAPIImpl();
        TStatus Status = TStatus.TR_FAIL;
        Status = engine.TR_StartUP(null, agentCode);
        // Only a timeout status stops here; any other startup status goes on to the parameter and
        // engine setup below.
        if (Status == TStatus.TR_TIME_OUT)
        {
            System.out.print("引擎过期" + "\n");
            return ;
        }
        // The head-image option is set before the image is loaded and recognised, so it is in
        // force for the recognition pass.
        engine.TR_SetParam(TParam.T_SET_HEADIMG, 1);
        Status = engine.TR_SetSupportEngine(TengineID.TIDCARD2);
        if (Status != TStatus.TR_OK) {
            System.out.print("引擎不支持" + "\n");
            engine.TR_ClearUP();
            return ;
        }
        Status = engine.TR_LoadImage(path);
        if (Status != TStatus.TR_OK) {
            System.out.print("引擎加载图片失败" + "\n");
            engine.TR_ClearUP();
            return ;
        }

        Status = engine.TR_RECOCR();
        // The loaded image is released straight after recognition; the text buffers and head-image
        // buffer below are read from the engine afterwards, not from the image.
        Status = engine.TR_FreeImage();

        String ocrStringBuf = engine.TR_GetOCRStringBuf();						//获取识别的所有信息
        String nameAreaStringBuf = engine.TR_GetOCRFieldStringBuf(TFieldID.NAME);  //获取识别的具体文本信息，这里仅以姓名为例

        System.out.print("name ----" + "\n" + nameAreaStringBuf + "\n");

        byte[] HeadImgBits = engine.TR_GetHeadImgBuf();//获取头像位图二进制码
        int HeadImgBitsSize = engine.TR_GetHeadImgBufSize();//获取头像位图二进制码长度
        // The byte length from TR_GetHeadImgBufSize, not the array length, is the count handed to
        // the decoder, so it must be positive and the array non-empty.
        if (HeadImgBitsSize > 0 && HeadImgBits != null && HeadImgBits.length > 0) {
            BitmapFactory.decodeByteArray(HeadImgBits, 0, HeadImgBitsSize); //把头像二进制码转化为位图。
        }

        // Releases the engine started at the top of this method, on the path where every step ran.
        Status = engine.TR_ClearUP();
    }
}
