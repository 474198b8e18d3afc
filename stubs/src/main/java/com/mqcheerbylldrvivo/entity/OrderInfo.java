package com.mqcheerbylldrvivo.entity;

/** Stand-in for the game SDK that loads the plug-in (the host we don't have). */
public class OrderInfo {
}
