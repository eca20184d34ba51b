/*
 * Configures an image captcha engine with a single Gimpy factory. The factory draws five-character
 * words taken from digits and upper- and lower-case letters onto a plain white 100 by 40 image, in
 * bold 24-point text using a list of fonts and colours. The library calls buildInitialFactories
 * while the engine is constructed, and every challenge comes from the factory added there.
 */
package com.ixdarel.core.security.services;

import com.octo.captcha.component.image.backgroundgenerator.BackgroundGenerator;
import com.octo.captcha.component.image.backgroundgenerator.UniColorBackgroundGenerator;
import com.octo.captcha.component.image.color.RandomListColorGenerator;
import com.octo.captcha.component.image.deformation.ImageDeformation;
import com.octo.captcha.component.image.deformation.ImageDeformationByFilters;
import com.octo.captcha.component.image.fontgenerator.FontGenerator;
import com.octo.captcha.component.image.fontgenerator.RandomFontGenerator;
import com.octo.captcha.component.image.textpaster.DecoratedRandomTextPaster;
import com.octo.captcha.component.image.textpaster.TextPaster;
import com.octo.captcha.component.image.textpaster.textdecorator.TextDecorator;
import com.octo.captcha.component.image.wordtoimage.DeformedComposedWordToImage;
import com.octo.captcha.component.image.wordtoimage.WordToImage;
import com.octo.captcha.component.word.wordgenerator.RandomWordGenerator;
import com.octo.captcha.component.word.wordgenerator.WordGenerator;
import com.octo.captcha.engine.image.ListImageCaptchaEngine;
import com.octo.captcha.image.gimpy.GimpyFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.ImageFilter;

public class GMailEngine extends ListImageCaptchaEngine
{
	private static final String				RANDOM_WORDS_NUM	= "0123456789";
	private static final String				RANDOM_WORDS_UPPER	= "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String				RANDOM_WORDS_LOWER	= "abcdefghijklmnopqrstuvwxyz";
	/**
	 * 10 digits + 26 + 26 letters give 62 characters; with five positions that is 62^5 =
	 * 916,132,832 possible words.
	 */
	private static final String				RANDOM_WORDS		= RANDOM_WORDS_NUM + RANDOM_WORDS_UPPER + RANDOM_WORDS_LOWER;
	/**
	 * Equal minimum and maximum fix every word at exactly five characters, so the user always
	 * types five.
	 */
	private static final int				MIN_WORD_LENGTH		= 5;
	private static final int				MAX_WORD_LENGTH		= 5;
	/**
	 * Used as both minimum and maximum size in RandomFontGenerator, so the text never changes size
	 * between challenges.
	 */
	private static final int				FONT_SIZE			= 24;
	private static final int				IMAGE_WIDTH			= 100;
	private static final int				IMAGE_HEIGHT		= 40;
	private static final Font[]				RANDOM_FONT			= new Font[] {
			new Font("nyala", Font.BOLD, FONT_SIZE),
			new Font("Arial", Font.BOLD, FONT_SIZE),
			new Font("Bell MT", Font.BOLD, FONT_SIZE),
			new Font("Credit valley", Font.BOLD, FONT_SIZE),
			new Font("Impact", Font.BOLD, FONT_SIZE)														};
	/**
	 * Text colour is drawn at random from these three by the RandomListColorGenerator below.
	 */
	private static final Color[]			RANDOM_COLOR		= new Color[] { new Color(23, 170, 27), new Color(220, 34, 11),
			new Color(23, 67, 172)																			};
	
	@Override
	protected void buildInitialFactories()
	{
		// The empty decorator array adds nothing over the pasted characters.
		TextPaster textPaster = new DecoratedRandomTextPaster(MIN_WORD_LENGTH, MAX_WORD_LENGTH, new RandomListColorGenerator(RANDOM_COLOR),
				new TextDecorator[0]);
		WordGenerator wordGenerator = new RandomWordGenerator(RANDOM_WORDS);
		BackgroundGenerator background = new UniColorBackgroundGenerator(IMAGE_WIDTH, IMAGE_HEIGHT, Color.white);
		FontGenerator font = new RandomFontGenerator(FONT_SIZE, FONT_SIZE, RANDOM_FONT);
		// The three deformation stages get empty filter arrays, so no filter is applied to
		// background, text or the final image.
		ImageDeformation postDef = new ImageDeformationByFilters(new ImageFilter[0]);
		ImageDeformation backDef = new ImageDeformationByFilters(new ImageFilter[0]);
		ImageDeformation textDef = new ImageDeformationByFilters(new ImageFilter[0]);
		WordToImage word2image = new DeformedComposedWordToImage(font, background, textPaster, backDef, textDef, postDef);
		// Only one factory is registered, so every challenge uses this configuration.
		addFactory(new GimpyFactory(wordGenerator, word2image));
	}
}
