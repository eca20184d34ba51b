package com.ixdarel.core.security.services;

import java.security.SecureRandom;
import java.util.Random;

import org.springframework.stereotype.Service;

@Service
public class TelCaptchaService
{
	public String generateRandomNum()
	{
		int[] arr = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		int i, temp;
		int len = arr.length;
		Random rd = new SecureRandom();
		// shuffle the digits, then build the number from the first six
		for (i = len; i > 1; i--)
		{
			temp = rd.nextInt(i);
			int t = arr[temp];
			arr[temp] = arr[i - 1];
			arr[i - 1] = t;
		}
		int output = 0;
		for (i = 0; i < 6; i++)
		{
			output = output * 10 + arr[i];
		}
		return String.valueOf(output);
	}
	
	public void sendSms(String destPhoneNum, String content)
	{
	}
}
