/*
 * Serializable holder for the values tied to one QR code: the cafe code, client IP, machine
 * identifier, QR id, generation time and a partition flag. All are plain strings set and read
 * through accessors.
 */
package com.melnoto.netbar.identification.model;

import java.io.Serializable;

public class QrCodeBean implements Serializable{
	
	/**
	 * Pins the serialized form so that instances written earlier remain readable after compatible
	 * changes to this class.
	 */
	private static final long serialVersionUID = -5445860355958840517L;
	private String BarID;// 网吧Code
	private String ClientIP;// 客户端IP
	private String ClientMAC;// 电脑标识
	private String QRID;// 二维码标识
	private String QRTIME;// 二维码生成时间
	/**
	 * 唯一的分区标识
	 */
	private String Flag;

	public String getBarID() {
		return BarID;
	}

	public void setBarID(String barID) {
		BarID = barID;
	}

	public String getClientIP() {
		return ClientIP;
	}

	public void setClientIP(String clientIP) {
		ClientIP = clientIP;
	}

	public String getClientMAC() {
		return ClientMAC;
	}

	public void setClientMAC(String clientMAC) {
		ClientMAC = clientMAC;
	}

	public String getQRID() {
		return QRID;
	}

	public void setQRID(String qRID) {
		QRID = qRID;
	}

	public String getQRTIME() {
		return QRTIME;
	}

	public void setQRTIME(String qRTIME) {
		QRTIME = qRTIME;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		Flag = flag;
	}
}
