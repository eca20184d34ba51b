package com.ixdarel.core.security.services;

import java.security.SecureRandom;
import java.util.Random;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Service
public class TelCaptchaService
{
	@Value("${sms.gateway.url}")
	private String smsGatewayUrl;
	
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
		return String.format("%06d", output);
	}
	
	/**
	 * Posts the number and the text to the SMS gateway; a failure of the gateway is thrown as a
	 * RestClientException.
	 */
	public void sendSms(String destPhoneNum, String content)
	{
		MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
		form.add("phone", destPhoneNum);
		form.add("content", content);
		new RestTemplate().postForObject(smsGatewayUrl, form, String.class);
	}
}
