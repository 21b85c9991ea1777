/*
 * Runs a four-seat Euchre table as a grid view. A native engine, loaded in initView, holds the
 * rules, the deal, the move history and the AI search; this class turns engine state into card
 * squares, bidding controls and score labels. Taps, drags and AI results all become a four-int
 * move {type, card or suit, bid, seat}. That move is usually animated first:
 * gameSpecificGetNextAnimation chains the later animation steps, and gameSpecificMakeMove commits
 * the move to the engine. AI searches run on a worker thread started by findAIMove, which posts
 * MESSAGE_EUCHRE_AI_MOVE_FOUND so that playAIMove can continue on the handler side. A match is
 * saved as its settings plus the engine's move list, and restored by redealing the same seed and
 * replaying those moves.
 */
package uk.co.zalnovik.euchrefree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import uk.co.zalnovik.fireballUI.GridBaseView3;
import uk.co.zalnovik.fireballUI.GridSquareBase;

/**
 * Subclass of GridBaseView3 that fills in the base class's drag, draw, animation and move hooks.
 * Most game state lives in public fields and in the native engine.
 */
public class EuchreGridView extends GridBaseView3
{
	public EuchreGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EuchreGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Handler message IDs posted to mActivityHandler. cleanUpGridBaseView removes each of these,
	 * together with the plain IDs 0, 1, 2, 3, 5 and 8.
	 */
	public final static int MESSAGE_EUCHRE_GAME_OVER = 101;
	public final static int MESSAGE_EUCHRE_MATCH_OVER = 102;
	public final static int MESSAGE_EUCHRE_PIECE_SFX = 103;
	public final static int MESSAGE_EUCHRE_READY_FOR_ACTION = 104;
	public final static int MESSAGE_EUCHRE_AI_MOVE_FOUND = 105;
	public final static int MESSAGE_EUCHRE_SWISH_SFX = 106;
	public final static int MESSAGE_EUCHRE_ILLEGAL_MOVE = 107;
	public final static int MESSAGE_EUCHRE_BID_MADE = 108;
	public final static int MESSAGE_EUCHRE_BID_MADE_2 = 109;
	public final static int MESSAGE_EUCHRE_BID_ABANDONED = 110;
	public final static int MESSAGE_EUCHRE_SHUFFLE_SFX = 111;
	public final static int MESSAGE_EUCHRE_TRUMP_ACCEPTED = 112;

	/**
	 * Values stored per seat in m_playerType. isSinglePlayerGame and isTwoPlayerGame add the
	 * values for seats 0 and 1, so these must stay 0 and 1.
	 */
	public final static int PLAYER_HUMAN = 0;
	public final static int PLAYER_CPU = 1;
	
	/**
	 * Per-seat arrays indexed by seat 0..3. The strength, style and mode for the seat to move are
	 * passed to eng_generateAIMove_Start by findAIMove, and all four arrays are saved and restored
	 * as ints.
	 */
	public int[] m_playerType = new int[4];
	public int[] m_AIStrength = new int[4];
	public int[] m_AIStyle = new int[4];
	public int[] m_AIMode = new int[4];
	/**
	 * Rule options handed to eng_initNewGame by setUpNewGame; SaveCurrentGame writes each one as a
	 * four-byte int.
	 */
	public int m_CanadianLoner; 
	public int m_TurnItUpTheDealer; 
	public int m_jokers; 
	public int m_rules;
	/**
	 * Deal seed given to the engine. RestoreSavedGame redeals from this seed before replaying
	 * moves, so the replayed moves meet the same cards.
	 */
	public int m_seed;
	/**
	 * Passed to eng_initNewGame as the start player. setUpNewMatch picks it at random from 0..3.
	 */
	public int m_Dealer;
	public int m_StickTheDealer;
	public int m_TargetScore;
	/**
	 * Per-hand history for up to 50 hands, with -1 marking an unused entry. gameSpecificMakeMove
	 * fills entry handsPlayed-1 after each EMoveResolveHand, and each array is saved and restored
	 * in full.
	 */
	public int[] m_team1Scores = new int[50];
	public int[] m_team2Scores = new int[50];
	public int[] m_team1Stances = new int[50];
	public int[] m_team2Stances = new int[50];
	
	/**
	 * Engine statistics block of 128 ints. initView copies it in, eng_initNewGame receives it, and
	 * gameSpecificMakeMove replaces it from eng_getEngineStats at the end of a hand or match
	 * outside demo play.
	 */
	public int[] m_EngineStats = new int[128];
	
	/**
	 * Player status codes returned by getPlayerStatus; a seat that is neither maker nor sitting
	 * out gets 0.
	 */
	public static final int K_Maker = 2;
	public static final int K_Alone = 3;
	public static final int K_Defender = 1;
	public static final int K_SitOut = 4;
	
	/**
	 * Card codes are suit times 16 plus rank, matching the cardImages tables. For example, clubs
	 * (2) with rank K_Jack (11) gives 43, and 43/16 gives back suit 2. Codes 15 and 31 are the
	 * last slots of the first two suit blocks.
	 */
	public static final int K_NoCard = 0;
	public static final int K_Joker = 15;
	public static final int K_Diamonds = 1;
	public static final int K_Clubs = 2;
	public static final int K_Spades = 3;
	public static final int K_Hearts = 0;
	public static final int K_BlackJoker = 15;
	public static final int K_RedJoker = 31;
	public static final int K_NoTrumps = 4;
	
	/**
	 * Raw suit values are the plain suit times 16. eng_getTrumpSuit and m_SelectedSuit use this
	 * form, while eng_getFaceupCard()/16 yields the plain form. K_NoSuit_Raw is what
	 * refreshBoardState treats as no trump yet.
	 */
	public static final int K_Diamonds_Raw = 0x10;
	public static final int K_Clubs_Raw = 0x20;
	public static final int K_Spades_Raw = 0x30;
	public static final int K_NoTrumps_Raw = 0x40;
	public static final int K_Hearts_Raw = 0;
	public static final int K_NoSuit_Raw = 0x50;
	private static final int K_Timidity = 128;
	
	/**
	 * Rank values used in the low four bits of a card code. The image tables put the ace picture
	 * at both rank 1 and rank 14.
	 */
	public static final int K_Nothing = 0;
	public static final int K_One = 1;
	public static final int K_Two = 2;
	public static final int K_Three = 3;
	public static final int K_Four = 4;
	public static final int K_Five = 5;
	public static final int K_Six = 6;
	public static final int K_Seven = 7;
	public static final int K_Eight = 8;
	public static final int K_Nine = 9;
	public static final int K_Ten = 10;
	public static final int K_Jack = 11;
	public static final int K_Queen = 12;
	public static final int K_King = 13;
	public static final int K_Ace = 14;
	
	/**
	 * Engine game stages. The code compares stages by range (for example TrumpAccept..Discard,
	 * TrickPlay..RoundOver, and anything greater than ResolveHandScore), so the numeric order must
	 * be kept.
	 */
	public static final int EStageNone = 0;
	public static final int EStageStartOfMatch = 1;
	public static final int EStageTrumpAccept = 2;
	public static final int EStageTrumpChoose = 3;
	public static final int EStageDiscard = 4;
	public static final int EStageTrickPlay = 5;
	public static final int EStageResolveTrickScore = 6;
	public static final int EStageResolveHandScore = 7;
	public static final int EStageRoundOver = 8;
	public static final int EStageAbandoned = 9;
	
	/**
	 * Move types stored in element 0 of a move array; element 1 holds the card or suit, element 2
	 * the bid type and element 3 the seat.
	 */
	public static final int EMoveInvalid = 0;
	public static final int EMoveDeal = 1;
	public static final int EMoveTrumpAccept = 2;
	public static final int EMoveTrumpChoose = 3;
	public static final int EMoveDiscard = 4;
	public static final int EMoveTrickPlay = 5;
	public static final int EMoveResolveTrick = 6;
	public static final int EMoveResolveHand = 7;
	
	/**
	 * Results of eng_testGameState. getWinner maps EMatch02Win to 0, EMatch13Win to 1 and
	 * EMatchDrawn to 2.
	 */
	public static final int EGameContinues = 0;
	public static final int EGameInvalid = 1;
	public static final int EMatch02Win = 2;
	public static final int EMatch13Win = 3;
	public static final int EMatchDrawn = 4;
	
	/**
	 * First byte of a save file. RestoreSavedGame refuses files whose byte is larger than this.
	 */
	public static final byte SAVE_VERSION_NUMBER_GAME = 0x01;
	
	// converters between byte arrays and ints
	public static final int byteArrayToInt(byte [] b) 
	{
	    // Big-endian decode of the first four bytes. b[0] needs no mask because shifting it left
	    // by 24 discards its sign-extended bits. For example, {0x00,0x00,0x01,0x02} gives 258 and
	    // {0xFF,0xFF,0xFF,0xFF} gives -1.
	    return (b[0] << 24)
	            + ((b[1] & 0xFF) << 16)
	            + ((b[2] & 0xFF) << 8)
	            + (b[3] & 0xFF);
	}

	/**
	 * Big-endian encode that is the inverse of byteArrayToInt: 258 becomes {0,0,1,2}. The unsigned
	 * shifts keep the high bytes of negative values intact.
	 */
	public static final byte[] intToByteArray(int value) 
	{
	    return new byte[] 
	    { 
	            (byte)(value >>> 24),
	            (byte)(value >>> 16),
	            (byte)(value >>> 8),
	            (byte)value
	    };
	}
	
    /**
     * Draws one shadow bitmap under every square that has a floater image. Resting squares are
     * drawn in the first pass and moving squares in the second, so moving shadows land on top of
     * resting ones.
     */
    public void DrawDropShadows(Canvas canvas)
    {
    	// shadows of static squares
    	for (int index = 0; index < importantSquares.length; index++)
    	{
	    	// Squares without a floater image (ID below 0) cast no shadow.
	    	if (importantSquares[index].floaterImageID >= 0 && importantSquares[index].beingAnimated == false)
	    	{
	    		
	    		// A fixed rotation is applied about the square's centre, including its current
	    		// drag shift, and is undone by the matching restore below.
	    		if (importantSquares[index].floaterRotation_Fixed != 0.0f)
	    		{
	    			canvas.save();
	    			canvas.rotate(importantSquares[index].floaterRotation_Fixed, importantSquares[index].posX + importantSquares[index].floaterShiftX + importantSquares[index].sizeX/2, importantSquares[index].posY + importantSquares[index].floaterShiftY + importantSquares[index].sizeY/2);
	    		}

	    		mPaint.setAlpha(importantSquares[index].floaterAlpha);
	    		
    	    	// The shadow sits m_shadowShift pixels right of and below the card. mShadowImage
    	    	// is the bitmap ID captured in refreshBoardState.
    	    	canvas.drawBitmap(mBitmapArray[mShadowImage], importantSquares[index].posX + importantSquares[index].floaterShiftX + m_shadowShift, importantSquares[index].posY + importantSquares[index].floaterShiftY + m_shadowShift, mPaint);

	    		if (importantSquares[index].floaterRotation_Fixed != 0.0f)
	    		{
	    			canvas.restore();
	    		}
	    	}
    	}

    	// shadows of squares being animated
    	for (int index = 0; index < importantSquares.length; index++)
    	{
	    	if (importantSquares[index].floaterImageID >= 0 && importantSquares[index].beingAnimated == true)
	    	{
	    		// The canvas is saved only when a rotation or scale is actually applied, and the
	    		// same test guards the restore.
	    		if (importantSquares[index].floaterRotation != 0 || importantSquares[index].scaleX != 1.00f || importantSquares[index].scaleY != 1.00f)
	    		{
	    			canvas.save();
		    		if (importantSquares[index].floaterRotation != 0.0f)
		    			canvas.rotate(importantSquares[index].floaterRotation, importantSquares[index].posX + importantSquares[index].floaterShiftX + importantSquares[index].sizeX/2, importantSquares[index].posY + importantSquares[index].floaterShiftY + importantSquares[index].sizeY/2);
		    		// The scale pivot includes m_shadowShift, so the shadow grows about its own
		    		// centre rather than the card's.
		    		if (importantSquares[index].scaleX != 1.00f || importantSquares[index].scaleY != 1.00f)
		    			canvas.scale(importantSquares[index].scaleX, importantSquares[index].scaleY, importantSquares[index].posX + importantSquares[index].floaterShiftX + m_shadowShift + importantSquares[index].sizeX/2, importantSquares[index].posY + importantSquares[index].floaterShiftY + m_shadowShift + importantSquares[index].sizeY/2);
	    		}
	    		
    	    	canvas.drawBitmap(mBitmapArray[mShadowImage], importantSquares[index].posX + importantSquares[index].floaterShiftX + m_shadowShift, importantSquares[index].posY + importantSquares[index].floaterShiftY + m_shadowShift, mPaint);

	    		if (importantSquares[index].floaterRotation != 0 || importantSquares[index].scaleX != 1.00f || importantSquares[index].scaleY != 1.00f)
	    		{
	    			canvas.restore();
	    		}
	    	}
    	}
    }

    /**
     * Records focus and redraws. When the grid exists, no animation is running (viewAccessMode 0)
     * and the board is unlocked, it also rebuilds the board.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) 
    {
    	mHasFocus = gainFocus;
    	invalidate();

    	if (gridDefinition != null && viewAccessMode == 0)
    	{
    		if (isBoardLocked() == false)
    			refreshBoardState(false);
    	}
    }
    
    /**
     * Key presses reach the base class only while idle, the game is running and the board is
     * unlocked and active. Every other key event is consumed by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	if (viewAccessMode != 0)
    		return true;
    	
    	if (event.getAction() != KeyEvent.ACTION_DOWN)
    		return true;
    	
    	if (!isGameOver() && !m_boardLocked && !m_inactiveBoard)
    		return super.onKeyDown(keyCode, event);
    	
    	return true;
    }
    
    @Override
    public void onSizeChangedSpecific(int width, int height)
    {
    	// Demo and inactive boards never take focus, so they ignore key navigation.
    	if (isDemo() || m_inactiveBoard)
    		setFocusable(false);
    }
    
    /**
     * The game can be interrupted only when no animation is in progress, the board is unlocked and
     * no AI search is running. updateUndoAndMenuButtons combines this with isHumanMove.
     */
    public boolean IsGameInterruptibleNow()
    {
    	// game not waiting for animation or anything like that?
    	if (viewAccessMode != 0)
    		return false;
    	
    	// game accepting inputs? 
    	if (isBoardLocked())
    		return false;
    	
    	// game thinking?
    	if (isAIThinking())
    		return false;
    	
    	return true;
    }
    
    /**
     * Saving is allowed whenever no animation is in progress, even during an AI search, because
     * SaveCurrentGame stores only moves the engine has already played.
     */
    public boolean IsGameSavableNow()
    {
    	// game not waiting for animation or anything like that?
    	if (viewAccessMode != 0)
    		return false;
    	
    	return true;
    }
    
    /**
     * Reads the layout written by SaveCurrentGame: one version byte, 16 AI setting ints, 8 rule
     * ints, 50 rows of four history ints, a move count, then the move bytes. It then redeals and
     * replays every move. It returns false on a newer version, on failed checks, on a rejected
     * move or on an IOException.
     */
    public boolean RestoreSavedGame(FileInputStream stream)
    {
    	try
    	{
    		byte[] buffer = new byte[4];
    		byte[] version = new byte[1];
    		
    		stream.read(version);
    		// Files with the same or an older version byte are accepted.
    		if (version[0] > SAVE_VERSION_NUMBER_GAME)
    			return false;
    		
    		// Fields must be read in exactly the order SaveCurrentGame writes them, since nothing
    		// in the stream marks field boundaries.
    		for (int index = 0; index < 4; index++)
    		{
    			stream.read(buffer);
    			m_playerType[index] = byteArrayToInt(buffer);
    		}
    		for (int index = 0; index < 4; index++)
    		{
    			stream.read(buffer);
    			m_AIStrength[index] = byteArrayToInt(buffer);
    		}
    		for (int index = 0; index < 4; index++)
    		{
    			stream.read(buffer);
    			m_AIStyle[index] = byteArrayToInt(buffer);
    		}
    		for (int index = 0; index < 4; index++)
    		{
    			stream.read(buffer);
    			m_AIMode[index] = byteArrayToInt(buffer);
    		}
    		
    		stream.read(buffer);
    		m_rules = byteArrayToInt(buffer);
    		stream.read(buffer);
    		m_seed = byteArrayToInt(buffer);
    		stream.read(buffer);
    		m_Dealer = byteArrayToInt(buffer);
    		stream.read(buffer);
    		m_StickTheDealer = byteArrayToInt(buffer);
    		stream.read(buffer);
    		m_TargetScore = byteArrayToInt(buffer);
    		stream.read(buffer);
    		m_CanadianLoner = byteArrayToInt(buffer);
    		stream.read(buffer);
    		m_TurnItUpTheDealer = byteArrayToInt(buffer);
    		stream.read(buffer);
    		m_jokers = byteArrayToInt(buffer);
    		
    		// Each hand's four values are interleaved: team 1 score, team 2 score, team 1 stance,
    		// team 2 stance.
    		for (int index = 0; index < 50; index++)
    		{
    			stream.read(buffer);
    			m_team1Scores[index] = byteArrayToInt(buffer);
    			stream.read(buffer);
    			m_team2Scores[index] = byteArrayToInt(buffer);
    			stream.read(buffer);
    			m_team1Stances[index] = byteArrayToInt(buffer);
    			stream.read(buffer);
    			m_team2Stances[index] = byteArrayToInt(buffer);
    		}
    		
    		stream.read(buffer);
    		int moveCount = byteArrayToInt(buffer);
    		
    		// sanity check the loaded data
    		if (m_playerType[0] < 0 || m_playerType[1] < 0 || m_playerType[0] > 1
    				|| m_playerType[2] < 0 || m_playerType[3] < 0 || m_playerType[2] > 1 || m_playerType[3] > 1
    				|| moveCount < 0 || moveCount > 22000)
    			return false;
    		
    		// One read into the whole mMoveHistory buffer, matching SaveCurrentGame, which writes
    		// the whole buffer.
    		if (moveCount > 0)
    			stream.read(mMoveHistory);
    		
    		// Resets the engine with the restored seed, dealer and rules, so the replay starts
    		// from the same deal.
    		setUpNewGame(m_seed);
    		
    		// replay the move history
    		for (int moveIndex = 0; moveIndex < moveCount; moveIndex++)
    		{
    			// Move i occupies bytes 4i..4i+3; move 3, for example, is bytes 12..15.
    			mMoveData[0] = mMoveHistory[moveIndex * 4];
    			mMoveData[1] = mMoveHistory[moveIndex * 4 + 1];
    			mMoveData[2] = mMoveHistory[moveIndex * 4 + 2];
    			mMoveData[3] = mMoveHistory[moveIndex * 4 + 3];
    			
    			// A move the engine rejects ends the restore with false, leaving the engine at the
    			// last accepted move.
    			if (!eng_playUserMove(mMoveData))
    				return false;
    		}
    		
    		int[] stats = eng_getEngineStats();
    		Log.i("AI", "-------- after match restore stats " + String.valueOf(stats[0]) + "," + String.valueOf(stats[1]));
    		
    		// An IOException falls through to the final return, which reports the failure.
    		mPieceSelected = false;
    		return true;
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    	}
    	
    	return false;
    }
    
    /**
     * Writes the version byte, the settings and history arrays as big-endian ints, the number of
     * moves up to the engine's current history position, and then the full move buffer. It returns
     * false after an IOException.
     */
    public boolean SaveCurrentGame(FileOutputStream stream)
    {
    	try
    	{
    		// write(int) emits only the low byte, so the version constant must stay within one
    		// byte.
    		stream.write(SAVE_VERSION_NUMBER_GAME);
    		
    		for (int index = 0; index < 4; index++)
    			stream.write(intToByteArray(m_playerType[index]));
    		for (int index = 0; index < 4; index++)
    			stream.write(intToByteArray(m_AIStrength[index]));
    		for (int index = 0; index < 4; index++)
    			stream.write(intToByteArray(m_AIStyle[index]));
    		for (int index = 0; index < 4; index++)
    			stream.write(intToByteArray(m_AIMode[index]));
    		
    		stream.write(intToByteArray(m_rules));
    		stream.write(intToByteArray(m_seed));
    		stream.write(intToByteArray(m_Dealer));
    		stream.write(intToByteArray(m_StickTheDealer));
    		stream.write(intToByteArray(m_TargetScore));
    		stream.write(intToByteArray(m_CanadianLoner));
    		stream.write(intToByteArray(m_TurnItUpTheDealer));
    		stream.write(intToByteArray(m_jokers));
    		
    		for (int index = 0; index < 50; index++)
    		{
    			stream.write(intToByteArray(m_team1Scores[index]));
    			stream.write(intToByteArray(m_team2Scores[index]));
    			stream.write(intToByteArray(m_team1Stances[index]));
    			stream.write(intToByteArray(m_team2Stances[index]));
    		}
    		
    		// The current position is used rather than the total, so moves undone by
    		// rewindSingleMove and not replayed are left out of the file.
    		int moveCount = eng_getCurrentMoveInHistory();
    		stream.write(intToByteArray(moveCount));
    		
    		for (int moveIndex = 0; moveIndex < moveCount; moveIndex++)
    		{
    			int[] move = eng_getMoveFromHistory(moveIndex);
    			mMoveData = move;
    			// Each move field is cast to a byte, keeping only its low 8 bits.
    			mMoveHistory[moveIndex * 4] = (byte) move[0];
    			mMoveHistory[moveIndex * 4 + 1] = (byte) move[1];
    			mMoveHistory[moveIndex * 4 + 2] = (byte) move[2];
    			mMoveHistory[moveIndex * 4 + 3] = (byte) move[3];
    		}
    		
    		// The whole 16000-byte buffer is written, not just moveCount*4 bytes. A file with
    		// moves is therefore always 901 header bytes plus 16000, and one with no moves is 901
    		// bytes.
    		if (eng_getCurrentMoveInHistory() > 0)
    			stream.write(mMoveHistory);
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    		return false;
    	}
    	
    	return true;
    }
    
    /**
     * Kinds of animation in flight. playAIMove treats ANIMATION_TYPE_HINT as "show, do not play",
     * and postAnimationRefreshBoardState skips its refresh for ANIMATION_TYPE_PART_JUMP_UI.
     */
    private static final int ANIMATION_TYPE_STANDARD = 0;
    private static final int ANIMATION_TYPE_PART_JUMP_AI = 1;
    private static final int ANIMATION_TYPE_PART_JUMP_UI = 2;
    private static final int ANIMATION_TYPE_HINT = 3;
    private static final int ANIMATION_TYPE_PART_JUMP_HINT = 4;

    /**
     * m_animateMoveType holds one of the ANIMATION_TYPE values. m_animateMoveInfo is the four-int
     * move currently being animated or committed; gameSpecificGetNextAnimation and
     * gameSpecificMakeMove read it after the animation ends.
     */
    public int m_animateMoveType;
    public int[] m_animateMoveInfo;
    
    /**
     * Card back and card backdrop resources, indexed by m_pieceType (0..2).
     */
    public static final int[] cardBacks = new int[] { R.drawable.card_back_01, R.drawable.card_back_02, R.drawable.card_back_03 };
    public static final int[] cardBackdrops = new int[] { R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03 };
    /**
     * Face images indexed by card code (suit*16 + rank). Each 16-entry block holds -1 at slot 0,
     * ranks 1..14 with the ace image at both 1 and 14, and a joker or -1 at slot 15. The trailing
     * -1 entries pad the spades block.
     */
    public static final int[] cardImages_1 = new int[] {
    	-1,								// K_NoCard
    	R.drawable.ha_01, R.drawable.h2_01, R.drawable.h3_01, R.drawable.h4_01, R.drawable.h5_01, R.drawable.h6_01, R.drawable.h7_01, R.drawable.h8_01, R.drawable.h9_01, 
		R.drawable.h10_01, R.drawable.hj_01, R.drawable.hq_01, R.drawable.hk_01, R.drawable.ha_01, R.drawable.joker02_01,
		-1,
		R.drawable.da_01, R.drawable.d2_01, R.drawable.d3_01, R.drawable.d4_01, R.drawable.d5_01, R.drawable.d6_01, R.drawable.d7_01, R.drawable.d8_01, R.drawable.d9_01, 
		R.drawable.d10_01, R.drawable.dj_01, R.drawable.dq_01, R.drawable.dk_01, R.drawable.da_01, R.drawable.joker01_01,
		-1,
		R.drawable.ca_01, R.drawable.c2_01, R.drawable.c3_01, R.drawable.c4_01, R.drawable.c5_01, R.drawable.c6_01, R.drawable.c7_01, R.drawable.c8_01, R.drawable.c9_01, 
		R.drawable.c10_01, R.drawable.cj_01, R.drawable.cq_01, R.drawable.ck_01, R.drawable.ca_01,
		-1, -1,
		R.drawable.sa_01, R.drawable.s2_01, R.drawable.s3_01, R.drawable.s4_01, R.drawable.s5_01, R.drawable.s6_01, R.drawable.s7_01, R.drawable.s8_01, R.drawable.s9_01, 
		R.drawable.s10_01, R.drawable.sj_01, R.drawable.sq_01, R.drawable.sk_01, R.drawable.sa_01,
		-1, -1
	};
	public static final int[] cardImages_2 = new int[] {
		-1,								// K_NoCard
		R.drawable.ha_02, R.drawable.h2_02, R.drawable.h3_02, R.drawable.h4_02, R.drawable.h5_02, R.drawable.h6_02, R.drawable.h7_02, R.drawable.h8_02, R.drawable.h9_02, 
		R.drawable.h10_02, R.drawable.hj_02, R.drawable.hq_02, R.drawable.hk_02, R.drawable.ha_02, R.drawable.joker02_02,
		-1,
		R.drawable.da_02, R.drawable.d2_02, R.drawable.d3_02, R.drawable.d4_02, R.drawable.d5_02, R.drawable.d6_02, R.drawable.d7_02, R.drawable.d8_02, R.drawable.d9_02, 
		R.drawable.d10_02, R.drawable.dj_02, R.drawable.dq_02, R.drawable.dk_02, R.drawable.da_02, R.drawable.joker01_02,
		-1,
		R.drawable.ca_02, R.drawable.c2_02, R.drawable.c3_02, R.drawable.c4_02, R.drawable.c5_02, R.drawable.c6_02, R.drawable.c7_02, R.drawable.c8_02, R.drawable.c9_02, 
		R.drawable.c10_02, R.drawable.cj_02, R.drawable.cq_02, R.drawable.ck_02, R.drawable.ca_02,
		-1, -1,
		R.drawable.sa_02, R.drawable.s2_02, R.drawable.s3_02, R.drawable.s4_02, R.drawable.s5_02, R.drawable.s6_02, R.drawable.s7_02, R.drawable.s8_02, R.drawable.s9_02, 
		R.drawable.s10_02, R.drawable.sj_02, R.drawable.sq_02, R.drawable.sk_02, R.drawable.sa_02,
		-1, -1
	};
	
	public static final int[] cardImages_3 = new int[] {
		-1,								// K_NoCard
		R.drawable.ha_03, R.drawable.h2_03, R.drawable.h3_03, R.drawable.h4_03, R.drawable.h5_03, R.drawable.h6_03, R.drawable.h7_03, R.drawable.h8_03, R.drawable.h9_03, 
		R.drawable.h10_03, R.drawable.hj_03, R.drawable.hq_03, R.drawable.hk_03, R.drawable.ha_03, R.drawable.joker02_03,
		-1,
		R.drawable.da_03, R.drawable.d2_03, R.drawable.d3_03, R.drawable.d4_03, R.drawable.d5_03, R.drawable.d6_03, R.drawable.d7_03, R.drawable.d8_03, R.drawable.d9_03, 
		R.drawable.d10_03, R.drawable.dj_03, R.drawable.dq_03, R.drawable.dk_03, R.drawable.da_03, R.drawable.joker01_03,
		-1,
		R.drawable.ca_03, R.drawable.c2_03, R.drawable.c3_03, R.drawable.c4_03, R.drawable.c5_03, R.drawable.c6_03, R.drawable.c7_03, R.drawable.c8_03, R.drawable.c9_03, 
		R.drawable.c10_03, R.drawable.cj_03, R.drawable.cq_03, R.drawable.ck_03, R.drawable.ca_03,
		-1, -1,
		R.drawable.sa_03, R.drawable.s2_03, R.drawable.s3_03, R.drawable.s4_03, R.drawable.s5_03, R.drawable.s6_03, R.drawable.s7_03, R.drawable.s8_03, R.drawable.s9_03, 
		R.drawable.s10_03, R.drawable.sj_03, R.drawable.sq_03, R.drawable.sk_03, R.drawable.sa_03,
		-1, -1
	};

	/**
	 * Selects the face table for the chosen piece style: cards[m_pieceType][cardCode].
	 */
	public static final int[][] cards = { 
		cardImages_1, cardImages_2, cardImages_3
	};
	
	/**
	 * Hint square IDs, reset to -1 by setUpNewGame, findAIMove and rewindSingleMove.
	 */
	public int m_hintSquare1;
	public int m_hintSquare2;
	
	/**
	 * Seat of the last bid or pass (read by getLastBidText) and, for a trump choice, the suit bid.
	 */
	public int mLastBidMadeBy;
	public int mLastBidMade;
	
	// tables and overviews
	private LinearLayout[] m_playerLayouts;
	private ImageView[] m_trumpImages;
	private ImageView[] m_faceOverlays;
	/**
	 * When true, a finished trick waits for a tap (handled in selectPieceFromPointer) instead of
	 * being resolved automatically as an AI move.
	 */
	private boolean m_tapToClearTrick;
	private LinearLayout m_trumpLayout1;
	private LinearLayout m_trumpLayout2;
	private LinearLayout m_trumpLayout3;
	private LinearLayout m_trumpLayout4;
	private TextView m_textPrompt;
	/**
	 * Selects the shorter frame counts throughout, and makes playAIMove play deals straight into
	 * the engine without the dealing animation.
	 */
	private boolean m_fastAnimation;
	private ImageView m_thinkingAnim;
	/**
	 * When set, cards the human cannot legally play during trick play get the card_overlay
	 * highlight image.
	 */
	private boolean m_showLegalMoves;
	private boolean m_showWinningCard;
	private int m_boardType;
	/**
	 * Index 0..2 into cards, cardBacks and cardBackdrops.
	 */
	private int m_pieceType;
	private ImageView[] m_faces;
	private boolean m_SFXOn;
	
	/**
	 * Single label that shows seat 0's bid and tricks together, used in place of m_bids[0] and
	 * m_tricks[0] by updatePlayerIndicators.
	 */
	private TextView m_playerBoth; 
	
	// cached references to controls
	private TextView[] m_bids;
	private TextView[] m_tricks;
	private TextView[] m_bidsWithTrump;
	private TextView[] m_scores;
	private TextView[] m_names;
	private ImageView m_trumpImage;
	
	/**
	 * Per-refresh views chosen by updatePlayerIndicators, so seat 0 can be pointed at the shared
	 * m_playerBoth label while seats 1..3 keep their own labels.
	 */
	private TextView[] m_tempBids = new TextView[4];
	private TextView[] m_tempTricks = new TextView[4];
	private TextView[] m_tempBidsWithTrumps = new TextView[4];
	
	// various
	public int mSpeedUpAI = 0;
	/**
	 * Searches from a full hand taking longer than this many milliseconds raise mSpeedUpAI (kept
	 * within 0..3). Each deal lowers it by one, and findAIMove subtracts it from high AI
	 * strengths.
	 */
	public final static int AI_SPEED_THRESHOLD = 450;
	/**
	 * Strength last used by a seat other than 0, after any speed-up reduction; -1 until such a
	 * search runs.
	 */
	public int mLastAIStrengthUsed = -1;
	
	public long mStartTime = 0;
	public long mTargetThinkingTime = 0;
	
	/**
	 * Must run before any other engine call: it sets up the base view and handler, loads the
	 * native library, keeps the supplied views and options, builds the grid, and starts a default
	 * match. It always returns true.
	 */
	public boolean initView(Handler handler, Button undoButton, Button menuButton, ImageView thinkingAnim,
			LinearLayout[] playerLayouts, ImageView[] faces, ImageView[] faceOverlays, TextView[] names,
			TextView[] bids, TextView[] tricks, TextView[] bidsWithTrump, ImageView[] trumpImages,
			TextView[] scores, TextView playerBoth, LinearLayout trumpLayout1, LinearLayout trumpLayout2,
			LinearLayout trumpLayout3, TextView textPrompt, LinearLayout trumpLayout4, ImageView trumpImage,
			boolean showLegalMoves, boolean showWinningCard, boolean tapToClearTrick, boolean inactiveBoard,
			int boardType, int pieceType, boolean fastAnimation, int speedUpAI, boolean sfxOn, int[] engineStats)
	{
		// The base view must hold the handler before anything in this method can post messages.
		InitGridBaseView(handler);
		
		// The library must be loaded before setUpNewMatch at the end of this method calls into the
		// engine.
		System.loadLibrary("euchrefree-engine");
		
		// Room for 4000 moves of 4 bytes each, shared by SaveCurrentGame and RestoreSavedGame.
		mMoveHistory = new byte[16000];
		
		// The board starts locked, so taps, drags and keys are ignored until unlockBoard is
		// called.
		m_boardLocked = true;
		
		m_menuButton = menuButton;
		m_undoButton = undoButton;
		m_playerLayouts = playerLayouts;
		m_bids = bids;
		m_tricks = tricks;
		m_bidsWithTrump = bidsWithTrump;
		m_trumpImages = trumpImages;
		m_scores = scores;
		m_faceOverlays = faceOverlays;
		m_trumpLayout1 = trumpLayout1;
		m_trumpLayout2 = trumpLayout2;
		m_trumpLayout3 = trumpLayout3;
		m_trumpLayout4 = trumpLayout4;
		m_textPrompt = textPrompt;
		m_trumpImage = trumpImage;
		m_tapToClearTrick = tapToClearTrick;
		m_fastAnimation = fastAnimation;
		m_thinkingAnim = thinkingAnim;
		m_inactiveBoard = inactiveBoard;
		m_boardType = boardType;
		m_pieceType = pieceType;
		m_faces = faces;
		m_showLegalMoves = showLegalMoves;
		m_showWinningCard = showWinningCard;
		m_SFXOn = sfxOn;
		m_names = names;
		m_playerBoth = playerBoth;
		mSpeedUpAI = speedUpAI;
		
		// -1 marks "no card selected"; gameSpecificMakeMove resets these slots the same way.
		mPassCardSelections[0] = -1;
		mPassCardSelections[1] = -1;
		
		// The grid must be defined before any getSquare lookup or position refresh.
		defineGrid(basicBoardIDs, basicBoardEstateX, basicBoardEstateY);
		
		mViewInitialised = true;
		mKeepSelectionAfterPointerPress = true;
		mTouchBooleanOnConsume = false;
		mTopLevelDealsWithEndAnimation = true;
		
		// Default AI settings for every seat. The same three arrays are handed to setUpNewMatch,
		// which keeps them by reference.
		for (int index = 0; index < 4; index++)
		{
			m_AIStrength[index] = 15;
			m_AIStyle[index] = 0;
			m_AIMode[index] = 0;
		}
		
		// Copies m_EngineStats.length (128) entries, so the engineStats argument must hold at
		// least that many.
		for (int index = 0; index < m_EngineStats.length; index++)
		{
			m_EngineStats[index] = engineStats[index];
		}
		
		// Default match: seat 0 human, no stick-the-dealer, target score 10, no Canadian loner,
		// turn-it-up-the-dealer on.
		setUpNewMatch(0, m_AIStrength, m_AIStyle, m_AIMode, 0, 10, 0, 1);
		
		return true;
	}
	
	/**
	 * Sets the flag the worker thread polls. The search stops at its next check and posts no
	 * MESSAGE_EUCHRE_AI_MOVE_FOUND.
	 */
	public void abandonAISearch()
	{
		m_abandonSearch = true;

		if (m_thinkingAnim != null)
		{
			// The thinking view's drawable is expected to be an AnimationDrawable; the view is
			// hidden only when one is present.
			AnimationDrawable anim = (AnimationDrawable) m_thinkingAnim.getDrawable();
			if (anim != null)
			{
				anim.stop();
				m_thinkingAnim.setVisibility(INVISIBLE);
			}
		}
	}
	
    /**
     * Tears the view down: animations, handler, bitmaps, then any running AI thread and queued
     * messages. Afterwards the handler and button references are null.
     */
    @Override
    public void cleanUpGridBaseView()
    {
    	clearAllDraggingAndAnimation();
    	
        handlerCleanUp();
        
        clearAllBitmaps();

        // The stop flag is set first so the search loop leaves at its next poll. The thread
        // reference is dropped before the interrupt, so a later cleanup skips this block.
        if (m_currentAIThread != null)
        {
        	forceAIStop();
        	
        	Thread deadThread = m_currentAIThread;
        	m_currentAIThread = null;
        	
        	deadThread.interrupt();
        	
        	m_aiThinking = false;
        }
        
		// Removes queued messages of every ID this view posts, so none are delivered after
		// teardown.
		if (mActivityHandler != null)
		{
			mActivityHandler.removeMessages(0);
			mActivityHandler.removeMessages(1);
			mActivityHandler.removeMessages(2);
			mActivityHandler.removeMessages(3);
			mActivityHandler.removeMessages(5);
			mActivityHandler.removeMessages(8);
			mActivityHandler.removeMessages(MESSAGE_EUCHRE_GAME_OVER);
			mActivityHandler.removeMessages(MESSAGE_EUCHRE_MATCH_OVER);
			mActivityHandler.removeMessages(MESSAGE_EUCHRE_PIECE_SFX);
			mActivityHandler.removeMessages(MESSAGE_EUCHRE_READY_FOR_ACTION);
			mActivityHandler.removeMessages(MESSAGE_EUCHRE_AI_MOVE_FOUND);
			mActivityHandler.removeMessages(MESSAGE_EUCHRE_SWISH_SFX);
			mActivityHandler.removeMessages(MESSAGE_EUCHRE_ILLEGAL_MOVE);
			mActivityHandler.removeMessages(MESSAGE_EUCHRE_BID_MADE);
			mActivityHandler.removeMessages(MESSAGE_EUCHRE_BID_MADE_2);
			mActivityHandler.removeMessages(MESSAGE_EUCHRE_BID_ABANDONED);
			mActivityHandler.removeMessages(MESSAGE_EUCHRE_SHUFFLE_SFX);
			mActivityHandler.removeMessages(MESSAGE_EUCHRE_TRUMP_ACCEPTED);
		}
			
        // The worker thread checks mActivityHandler for null before posting, so nulling it here
        // also stops a late result message.
        mActivityHandler = null;
        
        m_menuButton = null;
        m_undoButton = null;
        m_endMoveButton = null;
    }
    
    /**
     * Scratch move array, overwritten by refreshBoardState, restore, save and the illegal-move
     * paths; for the illegal-move message it holds the last move in history.
     */
    public int[] mMoveData = new int[4];
    public byte[] mMoveHistory;
    
    public int[] mMidThinkMove;
    public int[] mMidThinkMove_Prev;
    public long mlastMidThinkUpdateTime;
    
    public int mLastMoveSquare1 = -1;
    public int mLastMoveSquare2 = -1;
    
    /**
     * Deal animation state: the number of packets dealt so far, the next seat to receive one,
     * whether the final reveal and the shuffle pause have run, and each seat's packet size.
     */
    public int m_AnimDealCardsDealt = 0;
    public int m_AnimDealNextPlayer = 0;
    public boolean m_AnimDealCardRevealDone = false;
    public boolean m_AnimDealShuffleDone = false;
    public int[] m_AnimDealDistribution = new int[4];
    
    /**
     * Makes the trump-choose re-order run only once: playAnimationAfterChosenTrump clears it and
     * gameSpecificGetNextAnimation sets it.
     */
    public boolean m_ReorderAnimShowDone = false;
    
    /**
     * Raw suit value (K_Hearts_Raw etc.) picked in the trump-choose panel, or -1 when none is
     * picked.
     */
    public int m_SelectedSuit = -1;

    public short mPassCardSelectionIndex = 0;
    public short[] mPassCardSelections = new short[2];
    /**
     * mReceivedCards[0] holds the card the human gained by taking the face-up card, found by
     * prepareTakeFaceUpCardAnimation.
     */
    public short[] mReceivedCards = new short[2];
    
    /**
     * Set to 0 before each MESSAGE_EUCHRE_ILLEGAL_MOVE is posted.
     */
    public int mChosenBid = -1;
    public int mIllegalMoveType = 0;
    
    public boolean mFirstTimeRender = true;

    public int m_selectorX;
    public int m_selectorY;

	/**
	 * Maps a seat to its hand-square grid ID in the 20x row; any value above 2 gives 203.
	 */
	public int getPlayerHandSquare(int playerID)
	{
		if (playerID == 0)
			return 200;
		else
		if (playerID == 1)
			return 201;
		else
		if (playerID == 2)
			return 202;
		else
			return 203;
	}
	
    /**
     * The match counts as over once the engine reports anything other than EGameContinues.
     */
    @Override
    public boolean isGameOver()
    {
    	return (eng_testGameState() != EGameContinues);
    }

	/**
	 * Native engine entry points from the library loaded in initView; none may be called before
	 * that load.
	 */
	public native void eng_playAIMove();
	public native boolean eng_playUserMove(int[] moveData);
	public native int eng_testGameState();
	
	public native int eng_generateLegalMoves();
	/**
	 * Callers pass -1 after an AI search to read the move it found, and 0..count-1 after
	 * eng_generateLegalMoves to read each legal move.
	 */
	public native int[] eng_getMoveData(int index);

	/**
	 * The search is split into a start call and repeated continue calls. Each continue returns
	 * true once the move is ready, which lets findAIMove's thread poll its stop flags between
	 * slices.
	 */
	public native boolean eng_generateAIMove_Start(int strength, int style, int mode);
	public native boolean eng_generateAIMove_Continue();

	public native byte[] eng_getEngVersion();

	public native boolean eng_initNewGame(int[] engineStats, int seed, int startPlayer, int stickDealer, int maxScore, int canadianLoner, int turnItUpTheDealer);
	
	/**
	 * Returns seat playerID's cards as card codes. Callers scan up to K_MAX_CARDS entries and stop
	 * at the first -1.
	 */
	public int[] getOrderedHand(int playerID)
	{
		return eng_getHandCards(playerID);
	}
	
	public native int[] eng_getHandCards(int playerID);
	public native int[] eng_getTableCards();
	public native int[] eng_getScoreData();
	public native int[] eng_getScoreTableData();
	public native int eng_getTrumpCaller();
	public native int eng_getCurrentPlayer();
	public native int eng_getFaceupCard();
	public native int eng_getGameStage();
	public native int eng_getTrumpSuit();
	public native int eng_getTopCard();
	public native int eng_getHandsPlayed();
	public native int eng_getLoneWolfPlayer();
    public native int eng_getLastDealSeed();
	public native int eng_getLastFaceUpCard();
	public native int eng_getTotalMovesInHistory();
	public native int eng_getCurrentMoveInHistory();
	public native int[] eng_getMoveFromHistory(int index);
	public native int eng_getLastWinner();
	public native int eng_getDealer();
	public native void eng_rewindSingleMove();
	
	public native boolean eng_isMoveLegal(int[] moveData);
	
	public native int[] eng_getEngineStats();

	/**
	 * Number of hand slots shown for the human, matching grid squares 0..14 and the length of
	 * m_cardShortcuts and m_cardPositionsX.
	 */
	private static final int K_MAX_CARDS = 15;
	
	public static final int MAX_BOARD_SQUARES = 64;

	public short[] currentPositions = new short[8];

	/**
	 * Reinitialises the engine from the seed and the current dealer and rule fields, then clears
	 * hints, highlight, selection and selector.
	 */
	public void setUpNewGame(int seed)
	{
		Log.i("AI","-------- m_EngineStats fed into match " + String.valueOf(m_EngineStats[0]) + "," + String.valueOf(m_EngineStats[1]));
		// Reads m_Dealer and the rule fields as they stand, which is why RestoreSavedGame loads
		// them before calling here.
		eng_initNewGame(m_EngineStats, seed, m_Dealer, m_StickTheDealer, m_TargetScore, m_CanadianLoner, m_TurnItUpTheDealer);
		
		m_hintSquare1 = -1;
		m_hintSquare2 = -1;
		
		mHighlightedID = -1;
		mPieceSelected = false;
		
		m_selectorX = 4;
		m_selectorY = 4;
	}
	
	/**
	 * Starts a fresh match: sets seat types, keeps the AI arrays by reference, stores the rule
	 * options, picks a new seed and a random dealer, clears the 50-hand history and deals.
	 */
	public void setUpNewMatch(int demoGame, int[] strengthData, int[] styleData, int[] modeData, int stickDealer, int maxScore, int canadianLoner, int turnItUpDealer)
	{
		// demoGame -1 gives four CPU seats; any other value makes seat 0 human and the rest CPU.
		if (demoGame == -1)
		{
			m_playerType[0] = PLAYER_CPU;
			m_playerType[1] = PLAYER_CPU;
			m_playerType[2] = PLAYER_CPU;
			m_playerType[3] = PLAYER_CPU;
		}
		else
		{
			m_playerType[0] = PLAYER_HUMAN;
			m_playerType[1] = PLAYER_CPU;
			m_playerType[2] = PLAYER_CPU;
			m_playerType[3] = PLAYER_CPU;
		}
		
		m_AIStrength = strengthData;
		m_AIStyle = styleData;
		m_AIMode = modeData;

		m_rules = 0;

		m_StickTheDealer = stickDealer;
		m_TargetScore = maxScore;
		m_CanadianLoner = canadianLoner;
		m_TurnItUpTheDealer = turnItUpDealer;
		
		// The seed is elapsedRealtime cut to its low 32 bits; saves record it so the deal can be
		// rebuilt.
		m_seed = (int)SystemClock.elapsedRealtime();
		m_Dealer = mRandy.nextInt(4);
		// -1 marks hands not yet played in all four history arrays.
		for (int index = 0; index < 50; index++)
		{
			m_team1Scores[index] = -1;
			m_team2Scores[index] = -1;
			m_team1Stances[index] = -1;
			m_team2Stances[index] = -1;
		}

		setUpNewGame(m_seed);
	}
	
	/**
	 * bidType above 0 is an accept that runs the face-up take animation, and that animation plays
	 * the move into the engine. A pass is played straight away, and the handler message moves the
	 * game on.
	 */
	public boolean playTrumpAcceptMove(int bidType)
	{
		m_animateMoveInfo = new int[4];
		m_animateMoveInfo[0] = EMoveTrumpAccept;
		m_animateMoveInfo[1] = 0;
		m_animateMoveInfo[2] = bidType;
		// Element 3 records the seat to move; element 1 stays 0 because accepting names no suit.
		m_animateMoveInfo[3] = eng_getCurrentPlayer();
		
		if (bidType > 0)
		{
			startTakeFaceUpAnim();
		}
		else
		{
			mLastBidMadeBy = eng_getCurrentPlayer();

			// play the pass straight into the engine
			eng_playUserMove(m_animateMoveInfo);

			// viewAccessMode 1 blocks input and saving until the handler's processing of the bid
			// message returns the view to idle.
			viewAccessMode = 1;			
			mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_BID_MADE));
		}
		
		updateUndoAndMenuButtons();

		return true;		
	}
	
	/**
	 * A bid above 0 first animates the human's hand off screen; the engine move itself is played
	 * later, in gameSpecificGetNextAnimation's EMoveTrumpChoose branch. A pass goes straight into
	 * the engine and MESSAGE_EUCHRE_BID_MADE moves the game on.
	 */
	public boolean playTrumpChooseMove(int bidType, int suitID)
	{
		m_animateMoveInfo = new int[4];
		m_animateMoveInfo[0] = EMoveTrumpChoose;
		m_animateMoveInfo[1] = suitID;
		m_animateMoveInfo[2] = bidType;
		m_animateMoveInfo[3] = eng_getCurrentPlayer();
		
		if (bidType > 0)
		{
			mLastBidMadeBy = eng_getCurrentPlayer();
			
			// animate in the new hand, etc.
			playAnimationAfterChosenTrump();
		}
		else
		{
			mLastBidMadeBy = eng_getCurrentPlayer();

			// play the pass straight into the engine
			eng_playUserMove(m_animateMoveInfo);

			viewAccessMode = 1;			
			mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_BID_MADE));
		}
		
		updateUndoAndMenuButtons();

		return true;		
	}
	
	/**
	 * Last hint found for a bidding stage. refreshBoardState paints the matching button with the
	 * hint background, and the entry is cleared on any committed move, on rewind and on a suit
	 * choice.
	 */
	public int[] m_hintMoveInfo = null;
    
	int[] mScoreData = null;
    
    public boolean isBoardInactive()
    {
    	return m_inactiveBoard;
    }
    public boolean isBoardLocked()
    {
    	return m_boardLocked;
    }

    /**
     * Maps the engine result to 0 (seats 0 and 2 won), 1 (seats 1 and 3 won), 2 (drawn) or -1
     * (still running).
     */
    public int getWinner()
    {
    	int winner = -1;
    	
		switch (eng_testGameState())
		{
			case EMatch02Win:
				winner = 0;
				break;
			case EMatch13Win:
				winner = 1;
				break;
			case EMatchDrawn:
				winner = 2;
				break;
			default:
				winner = -1;
				break;
		}

		return winner;
    }
    
    /**
     * True only when the match is over, the board is unlocked and active, and this is not a demo.
     */
    public boolean inGameOverPausedState()
    {
    	if (isGameOver() == true)
    	{
    		if (m_boardLocked != true && m_inactiveBoard != true && isDemo() != true)
    			return true;
    	}
    	
    	return false;
    }
    
    /**
     * Only seats 0 and 1 are checked; both must be CPU.
     */
    public boolean isDemo()
    {
    	return (m_playerType[0] == PLAYER_CPU && m_playerType[1] == PLAYER_CPU);
    }

    public boolean isMatchOver()
    {
    	return isGameOver();
    }

    /**
     * True when exactly one of seats 0 and 1 is human, since PLAYER_HUMAN is 0 and PLAYER_CPU is
     * 1.
     */
    public boolean isSinglePlayerGame()
    {
    	return (m_playerType[0] + m_playerType[1] == 1);
    }

    /**
     * True when seats 0 and 1 are both human, because their sum is then 0.
     */
    public boolean isTwoPlayerGame()
    {
    	return (m_playerType[0] + m_playerType[1] == 0);
    }

    /**
     * "AI move" means the game should advance itself. That covers demos, trick resolution unless
     * tap-to-clear is on, hand resolution, start of match, round over and abandoned deals, as well
     * as CPU seats.
     */
    public boolean isAIMove()
    {
    	int matchStage = eng_getGameStage();
    	
    	if (isDemo())
    		return true;
    	else
    	if (matchStage == EStageResolveTrickScore)
    		return (m_tapToClearTrick == false);
    	else
    	if (matchStage == EStageResolveHandScore)
    		return true;
    	else
    	if (matchStage == EStageStartOfMatch || matchStage == EStageRoundOver || matchStage == EStageAbandoned)
    		return true;

    	// For the remaining stages, the seat to move decides.
    	int currentPlayer = eng_getCurrentPlayer();
    	if (m_playerType[currentPlayer] == PLAYER_CPU)
    		return true;
    	else
    		return false;
    }
    
    public boolean isHumanPlayer(int playerID)
    {
    	return (m_playerType[playerID] != PLAYER_CPU);
    }
    
    public boolean isHumanMove()
    {
    	if (isGameOver())
    		return false;

    	return (isAIMove() == false);
    }
    
    /**
     * A hint search is running if the AI is thinking while a human is to move and the animation
     * type was set to hint by findAIMove.
     */
    public boolean isHintThinkingInProgress()
    {
    	return (m_aiThinking == true && isHumanMove() && m_animateMoveType == ANIMATION_TYPE_HINT);	  
    }
    
    public boolean isAIThinking()
    {
    	return (m_aiThinking == true);	  
    }
    
    /**
     * Hints are offered only to a human, and only while bidding, discarding or playing tricks.
     */
    public boolean isMoveValidForHint()
    {
    	// no hints in demo mode
    	if (isDemo() == true)
    		return false;
    	
    	// cannot search for hint if AI is doing the move
    	if (isAIMove() == true)
    		return false;
    	
    	// make sure game stage is high enough for a hint to be worth while
    	int gameStage = eng_getGameStage();
    	if (gameStage == EStageTrickPlay || gameStage == EStageTrumpAccept || gameStage == EStageTrumpChoose || gameStage == EStageDiscard)
    		return true;

    	return false;
    }

    /**
     * Counts entries above 0 in the first 15 slots of the hand array, so -1 and K_NoCard are both
     * skipped. findAIMove uses this to tell whether a search starts from a full 5-card hand.
     */
    public int countCards(int playerID)
    {
    	int[] cards = eng_getHandCards(playerID);
		int count = 0;
		for (int cardID = 0; cardID < K_MAX_CARDS; cardID++)
		{
			if (cards[cardID] > 0)
				count++;
		}

		return count;
    }

    /**
     * Flags shared between the UI side and the worker thread, hence volatile. m_currentAIThread is
     * the running search thread, or null.
     */
    public volatile boolean m_aiThinking = false;
    public volatile boolean m_aiForceStop = false;
    public volatile boolean m_abandonSearch = false;
    private Thread m_currentAIThread = null;

    // special form of AI update designed to not time out the animation thread and allow the AI to be interupted 
    public boolean findAIMove(final boolean isHint)
    {
    	// HINT and AI play move are handled very much the same but any input from UI must be blocked whilst mAIThinking==true
    	if (isAIMove() == false)
    	{
    		// When a human is to move, this returns false unless the call is for a hint. AI moves
    		// and hints otherwise follow the same path.
    		if (isAIMove() != false || isHint != true)
	    		return false;
    	}

    	// clear highlight as soon as move is made
    	mHighlightedID = -1;
    	// Any hint or selection still showing is cleared before the search starts.
    	m_hintSquare1 = -1;
    	m_hintSquare2 = -1;
    	mPieceSelected = false;
    	    	
    	m_animateMoveType = ANIMATION_TYPE_STANDARD;
    	
		int strength = 0;
		int style = 0;
		int mode = 0;
    	
		if (isHint == true)
		{
			m_animateMoveType = ANIMATION_TYPE_HINT;

			// A hint search uses fixed settings instead of any seat's stored AI settings.
			strength = 28;
			style = 384;
			mode = 0x05;
		}
		else
		{
	    	int currentPlayer = eng_getCurrentPlayer();
			strength = m_AIStrength[currentPlayer];
			style = m_AIStyle[currentPlayer];
			mode = m_AIMode[currentPlayer];

			// Only strengths of 26 and above are reduced, with a floor of 25. With mSpeedUpAI 2,
			// strength 30 becomes 26 and strength 27 becomes 24, which is raised back to 25.
			if (mSpeedUpAI > 0)
			{
				if (strength >= 28)
				{
					strength = 28 - mSpeedUpAI;
					if (strength < 25)
						strength = 25;
				}
				else
				if (strength >= 26)
				{
					strength = 26 - mSpeedUpAI;
					if (strength < 25)
						strength = 25;
				}
			}
			
			// Seat 0's searches are not recorded here.
			if (eng_getCurrentPlayer() != 0)
			{
				mLastAIStrengthUsed = strength;
			}
		}
		
		// disable board
		setFocusable(false);
		
		// The spinner appears only for searches of strength 10 or more during trick play;
		// playAIMove and abandonAISearch stop it.
		if (m_thinkingAnim != null && strength >= 10)
		{
			if (eng_getGameStage() == EStageTrickPlay)
			{
				// show swirling thing for 'thinking'
				m_thinkingAnim.setVisibility(VISIBLE); 
		    	AnimationDrawable anim = (AnimationDrawable) m_thinkingAnim.getDrawable();
	    		if (anim != null)
	    		{
	    			anim.stop();
	    			anim.start();
	    		}
			}
		}
		
		// Counted on the calling thread before the worker starts, while the engine still reflects
		// the position being searched.
		final int cardsLeftInHand = countCards(eng_getCurrentPlayer());

		final int strength_final = strength;
		final int style_final = style;
		final int mode_final = mode;
		
		// The flags are set before the thread starts, so isAIThinking() reads true at once and an
		// abandon request made from then on is kept.
		m_aiThinking = true;
		m_aiForceStop = false;
		m_abandonSearch = false;
		// Worker thread: runs the search in slices, adjusts mSpeedUpAI from the elapsed time,
		// clears the flags, and posts the result unless the search was abandoned.
		m_currentAIThread = new Thread() 
		{
		    @Override
		    public void run() 
		    {
		    	long searchStartTime = SystemClock.uptimeMillis();
		    	{
		    		// The loop ends when continue reports completion, or when a force-stop or
		    		// abandon request is seen between slices.
		    		eng_generateAIMove_Start(strength_final, style_final, mode_final);
		    		boolean complete;
		    		do
		    		{
		    			complete = eng_generateAIMove_Continue();
		    			if (complete)
		    				break;
		    		}
		    		while (m_aiForceStop == false && m_aiForceStop == false && m_abandonSearch == false);
		    	}
		    	long searchEndTime = SystemClock.uptimeMillis();

		    	// Only searches that start from a full 5-card hand raise the speed-up, and the value
		    	// is capped at 3. playAIMove lowers it by one on each deal.
		    	if (cardsLeftInHand == 5)
		    	{
		    		// Example: with mSpeedUpAI at 1, a 600 ms search from a full hand raises it to
		    		// 2. A 300 ms search leaves it unchanged.
		    		if (searchEndTime - searchStartTime > AI_SPEED_THRESHOLD)
		    		{
		    			mSpeedUpAI++;
		    			if (mSpeedUpAI > 3)
		    				mSpeedUpAI = 3;
		    		}
		    	}
		    	
		    	// The thinking flag is cleared before the message is posted, so the handler sees
		    	// the AI as idle when it calls playAIMove.
		    	m_aiThinking = false;
		    	m_aiForceStop = false;

		    	if (mActivityHandler != null)
		    	{
		    		if (m_abandonSearch != true)
		    			mActivityHandler.sendMessage(mActivityHandler.obtainMessage(EuchreGridView.MESSAGE_EUCHRE_AI_MOVE_FOUND));
		    	}

		    	// Cleared last, so the next search starts from a clear flag even after an
		    	// abandoned one.
		    	m_abandonSearch = false;
		    }
		};

		m_currentAIThread.start();
    	
		return true;
    }
    
    /**
     * Used for the dealer choice and for deal packet sizes; the deal itself comes from m_seed
     * inside the engine.
     */
    private Random mRandy = new Random();
    
    public void forceAIStop()
    {
    	m_aiForceStop = true;
    }
    
    /**
     * Consumes the move found by findAIMove. A hint is only shown: a card is highlighted or a
     * bidding button marked. Any other move is either animated, so the engine receives it after
     * the animation, or played straight in. In both cases the handler message posted here
     * continues the game.
     */
    public boolean playAIMove()
    {
    	m_animateMoveInfo = eng_getMoveData(-1);
    	
		if (m_thinkingAnim != null)
		{
	    	AnimationDrawable anim = (AnimationDrawable) m_thinkingAnim.getDrawable();
	    	if (anim != null)
	    	{
    			anim.stop();
	    		m_thinkingAnim.setVisibility(INVISIBLE);
	    	}
		}
		
		// Focus returns to the board after the search, except on demo and inactive boards.
		if (isDemo() != true && m_inactiveBoard != true)
		{
	    	// re-enable board
	    	setFocusable(true);
		}

    	// hints only highlight the suggested move, they are not played
    	if (m_animateMoveType == ANIMATION_TYPE_HINT)
    	{
        	// Card hints highlight the hand slot holding the suggested card, scanning from the
        	// last slot down.
        	if (m_animateMoveInfo[0] == EMoveTrickPlay || m_animateMoveInfo[0] == EMoveDiscard)
        	{
        		// set hint as highlighted images, but not the actual move
    			for (int index = K_MAX_CARDS - 1; index >= 0; index--)
    			{
            		if (m_cardShortcuts[index].floaterTypeID != -1 && m_animateMoveInfo[1] == m_cardShortcuts[index].floaterTypeID)
    				{
	    				mHighlightedID = m_cardShortcuts[index].id;
    					break;
    				}
    			}
        		refreshBoardState(false);

        		return true;
        	}
        	// Bidding hints are kept in m_hintMoveInfo so refreshBoardState can mark the suggested
        	// button.
        	m_hintMoveInfo = eng_getMoveData(-1);
        	
        	// preselect the suggested suit
        	if (m_hintMoveInfo[0] == EMoveTrumpChoose)
        	{
        		if (m_hintMoveInfo[2] != 0)
        			m_SelectedSuit = m_hintMoveInfo[1];
        		else
        			m_SelectedSuit = -1;
        	}
    		refreshBoardState(false);

        	return true;
    	}

    	// Each deal lowers the AI speed-up by one, never below 0.
    	if (m_animateMoveInfo[0] == EMoveDeal)
    	{
    		// tick down bonus skip ready for next game
    		mSpeedUpAI--;
			if (mSpeedUpAI < 0)
				mSpeedUpAI = 0;
    	}
    	
    	if (m_animateMoveInfo[0] == EMoveTrickPlay)
    	{
    		// Seat 0's cards already sit face up in hand slots 0..14, so the matching slot is
    		// animated to table square 100. If no slot matches, the move is committed at once.
    		if (eng_getCurrentPlayer() == PLAYER_HUMAN)
    		{
    			// now we need to find the index from the ID number of the card
    			int squareID = -1;
    			for (int index = 0; index < K_MAX_CARDS; index++)
    			{
    				if (m_cardShortcuts[index].floaterTypeID == m_animateMoveInfo[1])
    				{
        				squareID = index;
    					break;
    				}
    			}
    			if (squareID != -1)
    			{
    				setupCardMoveAnim(false, squareID, 100 + eng_getCurrentPlayer(), false);
    			}
    			else
    			{
		        	gameSpecificMakeMove(false);
	    			viewAccessMode = 1;
	    			mActivityHandler.sendMessage(mActivityHandler.obtainMessage(0));
    			}
    		}
    		else
    		{
    			// lookup cards in unique square
				int[] cardImages = cards[m_pieceType];

				// show the card in the player's hand square, then send it to the table
				loadFloaterImage(200 + eng_getCurrentPlayer(), cardBackdrops[m_pieceType], (short)m_animateMoveInfo[1], Bitmap.Config.ARGB_4444);
    			loadExtraImage(200 + eng_getCurrentPlayer(), cardImages[m_animateMoveInfo[1]], Bitmap.Config.RGB_565);
				
        		// Other seats' cards are drawn face up on their hand square 200+seat, which lies
        		// off screen, and flown to table square 100+seat.
        		setupCardMoveAnim(false, 200 + eng_getCurrentPlayer(), 100 + eng_getCurrentPlayer(), false);
    		}
		}
		else
		if (m_animateMoveInfo[0] == EMoveTrumpChoose)
		{
			// Cleared so the discard stage later runs its deck-removal animation.
			m_removeDeckDone = false;

			// ensure any drag activity is cancelled.
			clearAllDraggingAndAnimation();
			
			// if any bids are non-zero then send it to make pass/make sounds 
			if (isDemo() != true)
			{
				// A bid is announced through MESSAGE_EUCHRE_BID_MADE_2 without entering the engine
				// here; only a pass is played immediately.
				if (m_animateMoveInfo[2] > 0)
				{
					mLastBidMadeBy = eng_getCurrentPlayer();
					mLastBidMade = m_animateMoveInfo[1];
					
					// shut access down, primarily to stop dragging
	            	viewAccessMode = 1;				
		    		mActivityHandler.sendMessage(mActivityHandler.obtainMessage(EuchreGridView.MESSAGE_EUCHRE_BID_MADE_2));
				}
				else
				{
					mLastBidMadeBy = eng_getCurrentPlayer();

					// play the pass straight into the engine
					eng_playUserMove(m_animateMoveInfo);

					// continue the processing
	            	viewAccessMode = 1;				
		    		mActivityHandler.sendMessage(mActivityHandler.obtainMessage(EuchreGridView.MESSAGE_EUCHRE_BID_MADE));
				}
			}
			else
			{
				// Demo play skips the announcements and plays the move at once.
				eng_playUserMove(m_animateMoveInfo);

				// continue the processing
            	viewAccessMode = 1;				
	    		mActivityHandler.sendMessage(mActivityHandler.obtainMessage(0));
			}
		}
		else
		if (m_animateMoveInfo[0] == EMoveTrumpAccept)
		{
			m_removeDeckDone = false;

			// ensure any drag activity is cancelled.
			clearAllDraggingAndAnimation();
			
			if (isDemo() != true)
			{
				if (m_animateMoveInfo[2] > 0)
				{
					mLastBidMadeBy = eng_getCurrentPlayer();

	            	viewAccessMode = 1;				
		    		// Taking the face-up card is announced through MESSAGE_EUCHRE_TRUMP_ACCEPTED;
		    		// the engine move is played later by the face-up animation path.
		    		mActivityHandler.sendMessage(mActivityHandler.obtainMessage(EuchreGridView.MESSAGE_EUCHRE_TRUMP_ACCEPTED));
				}
				else
				{
					mLastBidMadeBy = eng_getCurrentPlayer();

					// play the pass straight into the engine
					eng_playUserMove(m_animateMoveInfo);

					// continue the processing
	            	viewAccessMode = 1;				
		    		mActivityHandler.sendMessage(mActivityHandler.obtainMessage(EuchreGridView.MESSAGE_EUCHRE_BID_MADE));
				}
			}
			else
			{
				eng_playUserMove(m_animateMoveInfo);

				// continue the processing
            	viewAccessMode = 1;				
	    		mActivityHandler.sendMessage(mActivityHandler.obtainMessage(0));
			}
		}
		else
		if (m_animateMoveInfo[0] == EMoveDiscard)
		{
			m_removeDeckDone = false;

			if (isDemo() != true)
			{
				// Outside demo play, only seats 1..3 get a face-down flight from their hand square
				// to square 102; for seat 0 nothing is started here.
				if (eng_getCurrentPlayer() != 0)
				{
					setupCardMoveAnim(false, 200 + eng_getCurrentPlayer(), 102, true);
				}
			}
			else
			{
				eng_playUserMove(m_animateMoveInfo);

				// continue the processing
            	viewAccessMode = 1;				
	    		mActivityHandler.sendMessage(mActivityHandler.obtainMessage(0));
			}
		}
		else
    	if (m_animateMoveInfo[0] == EMoveResolveTrick)
    	{
			// The move is played first so eng_getLastWinner names this trick's winner; the four
			// table squares then fly to that winner's hand square.
			eng_playUserMove(m_animateMoveInfo);

        	// the trick goes to the winner's hand square
        	int targetID =  200 + eng_getLastWinner();
        	
        	setBeingAnimated_FromTo(100, targetID);
        	setBeingAnimated_FromTo(101, targetID);
        	setBeingAnimated_FromTo(102, targetID);
        	setBeingAnimated_FromTo(103, targetID);
			
        	m_animateMoveType = ANIMATION_TYPE_STANDARD;
        	
			setupAnimation_Multi(m_fastAnimation ? 12 : 20, 15);
			
			// and remove artwork from the table
			for (int index = 0; index < 4; index++)
			{
				// Clears the winning-card overlays from the table squares.
				loadCustomImage(100 + index, -1, Bitmap.Config.RGB_565);
			}

			mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_PIECE_SFX));
    	}
    	else
    	if (m_animateMoveInfo[0] == EMoveDeal)
    	{
			m_SelectedSuit = -1;

			// An abandoned deal (every seat passed) shows the dealing animation and posts
			// MESSAGE_EUCHRE_BID_ABANDONED. With fast animation or in a demo, the redeal is played
			// straight in.
			if (eng_getGameStage() == EStageAbandoned)
			{
    			if (isDemo() != true && m_fastAnimation != true)
    			{
    				startDealAnimation(m_SFXOn);
    				mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_BID_ABANDONED));
    			}
    			else
    			{
		        	eng_playUserMove(m_animateMoveInfo);

        			// continue the processing
	            	viewAccessMode = 1;				
		    		// The short delay lets the engine change settle before the handler asks for
		    		// the next move.
		    		mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(0), 50);
    			}
			}
			else
			{
    			if (isDemo() != true && m_fastAnimation != true)
    			{
    				startDealAnimation(m_SFXOn);
    			}
    			else
    			{
		        	eng_playUserMove(m_animateMoveInfo);

        			// continue the processing
	            	viewAccessMode = 1;				
		    		mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(0), 50);
    			}
			}
    	}
    	else
    	{
        	// input move into engine
        	gameSpecificMakeMove(false);
   			viewAccessMode = 1;
   			mActivityHandler.sendMessage(mActivityHandler.obtainMessage(0));
    	}
    	
    	updateUndoAndMenuButtons();

    	return true;
    }
    
   	public boolean m_removeDeckDone;
   	
    /**
     * First half of the trump-choose re-order. The human's current cards fly to off-screen square
     * 999, and the deck squares 102 and 302 fly to off-screen square 303.
     * gameSpecificGetNextAnimation then plays the move and brings the new hand back.
     */
    public void playAnimationAfterChosenTrump()
    {
    	m_ReorderAnimShowDone = false;
    	int[] orderedHand = getOrderedHand(PLAYER_HUMAN); 
    	getHandPositions(orderedHand);

		// prepare for re-order animation
    	GridSquareBase targetSquare = getSquare(999);
    	// Ends any earlier drag or animation before the new set is marked.
    	clearAllDraggingAndAnimation();
		
		for (int index = 0; index < K_MAX_CARDS; index++)
		{
			int card = orderedHand[index];
			if (card == -1)
				break;
			
			// now we need to find the index from the ID number of the card
			int squareID = -1;
			for (int squareIndex = 0; squareIndex < K_MAX_CARDS; squareIndex++)
			{
				if (m_cardShortcuts[squareIndex].floaterTypeID == card)
				{
    				squareID = squareIndex;
					break;
				}
			}

			if (squareID != -1 && index < K_MAX_CARDS)
			{
    			setBeingAnimated_FromToXY(m_cardShortcuts[squareID].id, targetSquare.posX, targetSquare.posY);
			}
		}
		
		// we must also hide the deck card if it's still there...
		setBeingAnimated_FromTo(102, 303);
		// Square 303 is placed above and beyond the top-right corner, so both deck cards leave the
		// screen.
		setBeingAnimated_FromTo(302, 303);

		mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_PIECE_SFX));
		m_animateMoveType = ANIMATION_TYPE_STANDARD;
		// The offset variant is used here, as for the other staggered hand and deal animations.
		setupAnimation_Multi_Offset(m_fastAnimation ? 15 : 30, 10);
    }

    /**
     * After any animation except ANIMATION_TYPE_PART_JUMP_UI, the base class refresh rebuilds the
     * board.
     */
    @Override
    public void postAnimationRefreshBoardState(boolean clearTempImages)
    {
    	if (m_animateMoveType != ANIMATION_TYPE_PART_JUMP_UI)
    		refreshBoardState(clearTempImages);
    }
    
    /**
     * With turn-it-up-the-dealer on, the dealer picks up the face-up card whichever seat accepted.
     */
    public void startTakeFaceUpAnim()
    {
    	clearAllDraggingAndAnimation();
    	
    	int currentPlayer = eng_getCurrentPlayer();
    	if (m_TurnItUpTheDealer == 1)
    		currentPlayer = eng_getDealer();
    	
    	prepareTakeFaceUpCardAnimation(currentPlayer);
    }
    
    /**
     * For seat 0, it plays the accept at once, finds the card gained, and slides every card to its
     * new slot; gameSpecificGetNextAnimation then flies the gained card in from square 102. For
     * another seat, square 102 flies to that seat's off-screen hand square.
     */
    public void prepareTakeFaceUpCardAnimation(int currentPlayer)
    {
    	if (currentPlayer == 0)
    	{
    		// make picture of new hand and populate an array with the required IDs
		    clearAllDraggingAndAnimation();
		    
		    int[] orderedHand = getOrderedHand(PLAYER_HUMAN);
	    	getHandPositions(orderedHand);
	    	
	    	// copy the old hand, including the -1 terminator
	    	int[] originalCards = new int[K_MAX_CARDS];
	    	// The -1 terminator is copied so the new hand's terminator is found "present" when no
	    	// card was added. Without it, -1 would be taken as the received card.
	    	for (int index = 0; index < K_MAX_CARDS; index++)
	    	{
	    		originalCards[index] = orderedHand[index]; 
	    		if (orderedHand[index] == -1)
	    			break;
	    	}
    		
			// The move is played only if the engine accepts it; otherwise the hand is unchanged.
			if (eng_isMoveLegal(m_animateMoveInfo))
			{
	        	eng_playUserMove(m_animateMoveInfo);
			}
    		
	    	orderedHand = getOrderedHand(PLAYER_HUMAN);
	    	getHandPositions(orderedHand);
	    	
    		// find the card that was not in the old hand
    		for (int index = 0; index < K_MAX_CARDS; index++)
    		{
    			boolean foundPresent = false;
    			for (int subIndex = 0; subIndex < K_MAX_CARDS; subIndex++)
        		{
    				if (originalCards[subIndex] == orderedHand[index])
    				{
    					foundPresent = true;
    					break;
    				}
        		}
    			if (foundPresent == false)
    			{
    				// The first new-hand entry missing from the old hand is the gained card. For
    				// example, old {9H, JS, -1} and new {9H, AD, JS, -1} give AD.
    				mReceivedCards[PLAYER_HUMAN] = (short)orderedHand[index];
    				break;
    			}
    		}
    		
	    	for (int index = 0; index < K_MAX_CARDS; index++)
	    	{
	    		int card = orderedHand[index];
	    		if (card == -1)
	    			break;
	    		
	    		// now we need to find the index from the ID number of the card
	    		int squareID = -1;
	    		for (int squareIndex = 0; squareIndex < K_MAX_CARDS; squareIndex++)
	    		{
	    			if (m_cardShortcuts[squareIndex].floaterTypeID == card)
	    			{
	    				squareID = squareIndex;
	    				break;
	    			}
	    		}

	    		if (squareID != -1 && index < K_MAX_CARDS)
	    		{
	    			// Each card slides from its current square to the x position getHandPositions
	    			// computed for the new hand.
	    			setBeingAnimated_FromToXY(m_cardShortcuts[squareID].id, m_cardPositionsX[index], m_cardPositionY);
	    		}
	        }        	

	    	m_animateMoveType = ANIMATION_TYPE_STANDARD;
	    	setupAnimation_Multi(m_fastAnimation ? 10 : 20, 10);
    		// Cleared so gameSpecificGetNextAnimation runs the gained-card flight next.
    		m_animateHandResetDone = false;
    	}
    	else
    	{
	    	// The card on square 102 flies to the receiving seat's off-screen hand square, and the
	    	// table overlays are cleared.
	    	setBeingAnimated_FromTo(102, 200 + currentPlayer);
	    	m_animateMoveType = ANIMATION_TYPE_STANDARD;
	    	setupAnimation_Multi(m_fastAnimation ? 20 : 40, 15);
			for (int index = 0; index < 4; index++)
			{
				loadCustomImage(100 + index, -1, Bitmap.Config.RGB_565);
			}
			mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_PIECE_SFX));
    	}
    }
    
    /**
     * Rebuilds the grid definition; with refresh set, it also recomputes positions from the stored
     * control size and redraws.
     */
    public boolean reInitViewMidGame(boolean unused, boolean refresh)
    {
    	defineGrid(basicBoardIDs, basicBoardEstateX, basicBoardEstateY);
    	
    	if (refresh)
    	{
    		refreshGridPositions(mControlWidth, mControlHeight);
    		refreshBoardState(false);
    	}
    	
    	return true;
    }
    
    /**
     * Undo. Only runs while idle with history to undo. A first press with a card highlighted just
     * clears the highlight; otherwise it rewinds single moves until a human is to move or the
     * history is empty.
     */
    public void rewindSingleMove(boolean forceClearSelection)
    {
		// clear any last generated hints
		m_hintMoveInfo = null;
		m_SelectedSuit = -1;

		if (viewAccessMode == 0 && eng_getCurrentMoveInHistory() > 0)
		{
			if (mHighlightedID != -1)
			{
				// first hit clears any existing selection
				mHighlightedID = -1;
	    		refreshBoardState(false);
				return;
			}

			if (forceClearSelection == true)
				mHighlightedID = -1;

			// rewind back to the last human move
	    	do
	    	{
				// Each step also sets m_abandonSearch, so a search result still in flight is
				// dropped instead of being played on the rewound position.
				eng_rewindSingleMove();

				mHighlightedID = -1;
	    		m_hintSquare1 = -1;
	    		m_hintSquare2 = -1;
	    		
				mPieceSelected = false;
				
				m_abandonSearch = true;
	    	}
	    	while (isAIMove() && eng_getCurrentMoveInHistory() > 0);

		    refreshBoardState(false);
		}
    }
    
    /**
     * Records the suit picked in the trump-choose panel and drops any stale hint, so the next
     * refresh shows the pick instead.
     */
    public void setTrumpChooseSuit(int suitID)
    {
    	m_SelectedSuit = suitID;
		m_hintMoveInfo = null;    		
    }
    
    public boolean m_boardLocked = true;
    public boolean m_animateHandResetDone;    

    /**
     * Lets taps, drags and keys through; the board starts locked in initView.
     */
    public void unlockBoard()
    {
    	m_boardLocked = false;
    }
    
    /**
     * Moves the engine to a given history index for review and redraws.
     */
    public void repositionGameInReview(int moveIndex)
    {
    	eng_jumpToGivenMove(moveIndex);
    	refreshBoardState(false);
    }
    
    private Button m_menuButton = null;
    private Button m_undoButton = null;
    private Button m_endMoveButton = null;


    /**
     * Enables undo and menu only when the game is interruptible and a human is to move. A
     * zero-length AlphaAnimation with fillAfter holds each button at full brightness or 60%.
     */
    public void updateUndoAndMenuButtons()
    {
		if (m_undoButton != null)
		{
			// undo is only available while the human is to move
			boolean undoEnabled = (IsGameInterruptibleNow() && isHumanMove());
			
			m_undoButton.setEnabled(undoEnabled);

			float brightness = (undoEnabled) ? 1.00f : 0.60f;

			AlphaAnimation alphaDown = new AlphaAnimation(brightness, brightness);
			alphaDown.setDuration(0);
			alphaDown.setStartOffset(0);
			alphaDown.setFillAfter(true);
			alphaDown.setFillBefore(false);
			m_undoButton.startAnimation(alphaDown);
		}
		if (m_menuButton != null)
		{
			// menu is only available while the human is to move
			boolean menuEnabled = (IsGameInterruptibleNow() && isHumanMove());
			m_menuButton.setEnabled(menuEnabled);

			float brightness = (menuEnabled) ? 1.00f : 0.60f;

			AlphaAnimation alphaDown = new AlphaAnimation(brightness, brightness);
			alphaDown.setDuration(0);
			alphaDown.setStartOffset(0);
			alphaDown.setFillAfter(true);
			alphaDown.setFillBefore(false);
			m_menuButton.startAnimation(alphaDown);
		}
    }

	 // some common shortcuts to the cards, saves returning to grid and invoking expensive lookups every time
    public GridSquareBase[] m_cardShortcuts = new GridSquareBase[K_MAX_CARDS];
    /**
     * Table squares 100..103, filled in postRefreshGridPositionsSpecific and marked render-last by
     * setupCardMoveAnim.
     */
    public GridSquareBase[] m_tableShortcuts = new GridSquareBase[4];
    
    // positions of cards in hand of user, so these can be accessed quickly whilst hit testing
    public final short m_maxCards = K_MAX_CARDS;
    /**
     * X position of each hand slot, written by getHandPositions; m_cardPositionY is the shared top
     * edge of the hand.
     */
    public short[] m_cardPositionsX = new short[K_MAX_CARDS];
    /**
     * Pixels a highlighted card rises: one third of the card height.
     */
    public short m_selectedCardJump = 0;
    public short m_cardPositionY = 0;
	public short m_cardSizeX = 0;
	public short m_cardSizeY = 0;
    /**
     * Extra lift of the hand above the bottom edge, set from the space below the south table card.
     */
    public short m_cardPosYBonusForPaid = 0;
    /**
     * Shadow offset, a tenth of the card width, also added to redraw areas by the drag-shift
     * methods.
     */
    public short m_shadowShift = 0;
    public int mShadowImage = 0;
    
	/**
	 * Card width divided by height.
	 */
	public final float KCardAspectRatio = 0.72f;

    /**
     * Returns the engine's game state unchanged; both branches give the same value.
     */
    public int getGameOverState()
    {
    	int state = eng_testGameState();
    	if (state != EGameContinues)
    	{
    		return state;
    	}
    	
    	return EGameContinues;
    }
    
    // refresh positions of squares within the grid when the size of the screen has changed
    @Override
    public void postRefreshGridPositionsSpecific(int width, int height)
    {
    	// Cards are sized from the control height first. For example, height 800 gives cards 177
    	// high and 127 wide.
    	m_cardSizeY = (short)(mControlHeight/4.5f);
    	m_cardSizeX = (short)(m_cardSizeY * KCardAspectRatio);

    	// If that leaves too little room for the hand, width is taken from the control width. With
    	// width 480, the gap (480-127)/12 = 29 is below 127/3.5 ≈ 36, so cards become 114 wide and
    	// 158 high.
    	int handGap = (mControlWidth-m_cardSizeX)/12;
    	if (handGap < m_cardSizeX/3.5f)
    	{
    		m_cardSizeX = (short)(mControlWidth/4.2f);
    		m_cardSizeY = (short)(m_cardSizeX/KCardAspectRatio);
    	}

    	// Demo tables use a quarter of the height regardless of the checks above.
    	if (isDemo())
    	{
        	m_cardSizeY = (short)(mControlHeight/4.0f);
        	m_cardSizeX = (short)(m_cardSizeY * KCardAspectRatio);
    	}
    	
		m_shadowShift = (short) (m_cardSizeX/10);

    	// The extra (face) image is inset inside the backdrop and the custom (overlay) image is
    	// larger and centred. With width 108, the face is 98 wide shifted 5, and the overlay is
    	// 124 wide shifted -8.
    	final short extraSizeX = (short)(m_cardSizeX * 98 / 108); 
    	final short extraSizeY = (short)(m_cardSizeY * 136 / 150); 
    	final short extraShiftX = (short)((m_cardSizeX-extraSizeX)/2); 
    	final short extraShiftY = (short)((m_cardSizeY-extraSizeY)/2); 
    	
    	final short customSizeX = (short)(m_cardSizeX * 124 / 108); 
    	final short customSizeY = (short)(m_cardSizeY * 166 / 150); 
    	final short customShiftX = (short)((m_cardSizeX-customSizeX)/2); 
    	final short customShiftY = (short)((m_cardSizeY-customSizeY)/2); 
    	
		// selected card jumps up by a third of its height
		m_selectedCardJump = (short)(m_cardSizeY/3);
		
		// player cards
    	for (int index = 0; index < K_MAX_CARDS; index++)
    	{
    		// Hand slots 0..14 are cached in m_cardShortcuts, so this method must run before any
    		// code indexes that array.
    		GridSquareBase cardSquare = getSquare(index);
    		m_cardShortcuts[index] = cardSquare;
	    	cardSquare.sizeX = m_cardSizeX;
	    	cardSquare.sizeY = m_cardSizeY;

	    	cardSquare.extraSizeX = extraSizeX;
	    	cardSquare.extraSizeY = extraSizeY;
	    	cardSquare.extraShiftX = extraShiftX;
	    	cardSquare.extraShiftY = extraShiftY;
	    	
    	}
		
    	// table cards
    	for (int index = 100; index < 104; index++)
    	{
    		GridSquareBase tableSquare = getSquare(index);
    		m_tableShortcuts[index-100] = tableSquare;
	    	tableSquare.sizeX = m_cardSizeX;
	    	tableSquare.sizeY = m_cardSizeY;

	    	tableSquare.extraSizeX = extraSizeX;
	    	tableSquare.extraSizeY = extraSizeY;
	    	tableSquare.extraShiftX = extraShiftX;
	    	tableSquare.extraShiftY = extraShiftY;

	    	tableSquare.customSizeX = customSizeX;
	    	tableSquare.customSizeY = customSizeY;
	    	tableSquare.customShiftX = customShiftX;
	    	tableSquare.customShiftY = customShiftY;
	    	
	    	// Each table card starts centred, then moves by half a card: 100 down, 101 left, 102
	    	// up, 103 right. 101 and 103 also get a small side gap.
	    	tableSquare.posY = (short)((height/2) - (m_cardSizeY/2));
	    	tableSquare.posX = (short)((width/2) - (m_cardSizeX/2));

	    	int sideGap = (m_cardSizeX/40);

	    	if (index == 100)
	    	{
	    		tableSquare.posY += m_cardSizeY/2;
	    	}
	    	else
	    	if (index == 101)
	    	{
	    		tableSquare.posX -= (sideGap + m_cardSizeX/2);
	    	}
	    	else
	    	if (index == 102)
	    	{
	    		tableSquare.posY -= m_cardSizeY/2;
	    	}
	    	else
	    	if (index == 103)
	    	{
	    		tableSquare.posX += (sideGap + m_cardSizeX/2);
	    	}
	    	
	    	// Demo tables shift the table up by a fifth of a card height.
	    	if (isDemo())
	    		tableSquare.posY -= m_cardSizeY/5;
			
    		// A quarter of the space between the south table card and the hand top becomes the
    		// hand's lift.
    		if (index == 100)
    		{
    			int space = (mControlHeight-m_cardSizeY) - (tableSquare.posY + m_cardSizeY);
    			m_cardPosYBonusForPaid = (short)(space/4);
    		}
    	}

    	// stock card
    	{
    		GridSquareBase tableSquare;

    		// The stock card sits on the same spot as table square 102.
    		tableSquare = getSquare(102);
    		GridSquareBase stockSquare = getSquare(302);

    		stockSquare.sizeX = m_cardSizeX;
    		stockSquare.sizeY = m_cardSizeY;

	    	stockSquare.extraSizeX = extraSizeX;
	    	stockSquare.extraSizeY = extraSizeY;
	    	stockSquare.extraShiftX = extraShiftX;
	    	stockSquare.extraShiftY = extraShiftY;

    		stockSquare.customSizeX = customSizeX;
    		stockSquare.customSizeY = customSizeY;
    		stockSquare.customShiftX = customShiftX;
	    	stockSquare.customShiftY = customShiftY;
	    	
    		// init stock card
    		stockSquare.posY = tableSquare.posY;
    		stockSquare.posX = tableSquare.posX;

    		// init upper card
    		GridSquareBase upperSquare = getSquare(303);

    		upperSquare.sizeX = m_cardSizeX;
    		upperSquare.sizeY = m_cardSizeY;

	    	upperSquare.extraSizeX = extraSizeX;
	    	upperSquare.extraSizeY = extraSizeY;
	    	upperSquare.extraShiftX = extraShiftX;
	    	upperSquare.extraShiftY = extraShiftY;

    		upperSquare.customSizeX = customSizeX;
    		upperSquare.customSizeY = customSizeY;
    		upperSquare.customShiftX = customShiftX;
	    	upperSquare.customShiftY = customShiftY;
	    	
    		// Square 303 sits a full half-screen up and right of centre, just off the top-right
    		// corner; discards and cleared deck cards fly there.
    		upperSquare.posY = (short)((height/2) - (m_cardSizeY/2) - (mControlHeight/2 + m_cardSizeY/2));
    		upperSquare.posX = (short)((width/2) - (m_cardSizeX/2) + (mControlWidth/2 + m_cardSizeX/2));

	    	if (isDemo())
	    		upperSquare.posY -= m_cardSizeY/5;
    	}

    	// hand squares
    	for (int index = 200; index < 204; index++)
    	{
    		GridSquareBase handSquare = getSquare(index);

    		handSquare.sizeX = m_cardSizeX;
    		handSquare.sizeY = m_cardSizeY;

	    	handSquare.extraSizeX = extraSizeX;
	    	handSquare.extraSizeY = extraSizeY;
	    	handSquare.extraShiftX = extraShiftX;
	    	handSquare.extraShiftY = extraShiftY;

    		// Seat hand squares sit just beyond each screen edge (200 below, 201 left with an
    		// extra third of a card, 202 above, 203 right); cards thrown or dealt to seats fly to
    		// and from here.
    		handSquare.posY = (short)((height/2) - (m_cardSizeY/2));
    		handSquare.posX = (short)((width/2) - (m_cardSizeX/2));

    		if (index == 200)
    			handSquare.posY += (mControlHeight/2 + m_cardSizeY/2);
    		else
    		if (index == 201)
    			handSquare.posX -= (mControlWidth/2 + m_cardSizeX/2 + m_cardSizeX/3);
    		else
    		if (index == 202)
    			handSquare.posY -= (mControlHeight/2 + m_cardSizeY/2);
    		else
    		if (index == 203)
    			handSquare.posX += (mControlWidth/2 + m_cardSizeX/2);
	    	
	    	if (isDemo())
	    		handSquare.posY -= m_cardSizeY/5;
    	}

    	// second set of hand squares
    	for (int index = 400; index < 404; index++)
    	{
    		GridSquareBase handSquare = getSquare(index);

    		handSquare.sizeX = m_cardSizeX;
    		handSquare.sizeY = m_cardSizeY;

	    	handSquare.extraSizeX = extraSizeX;
	    	handSquare.extraSizeY = extraSizeY;
	    	handSquare.extraShiftX = extraShiftX;
	    	handSquare.extraShiftY = extraShiftY;

    		handSquare.posY = (short)((height/2) - (m_cardSizeY/2));
    		handSquare.posX = (short)((width/2) - (m_cardSizeX/2));

    		if (index == 400)
    			handSquare.posY += (mControlHeight/2 + m_cardSizeY/2);
    		else
    		if (index == 401)
    			handSquare.posX -= (mControlWidth/2 + m_cardSizeX/2 + m_cardSizeX/3);
    		else
    		if (index == 402)
    			handSquare.posY -= (mControlHeight/2 + m_cardSizeY/2);
    		else
    		if (index == 403)
    			handSquare.posX += (mControlWidth/2 + m_cardSizeX/2);
    		
    		// The 400 row is nudged a sixth of a card right and the 600 row a third, so the two or
    		// three cards of a deal packet fan out.
    		handSquare.posX += m_cardSizeX/6;

	    	if (isDemo())
	    		handSquare.posY -= m_cardSizeY/5;
    	}
    	
    	// third set of hand squares
    	for (int index = 600; index < 604; index++)
    	{
    		GridSquareBase handSquare = getSquare(index);

    		handSquare.sizeX = m_cardSizeX;
    		handSquare.sizeY = m_cardSizeY;

	    	handSquare.extraSizeX = extraSizeX;
	    	handSquare.extraSizeY = extraSizeY;
	    	handSquare.extraShiftX = extraShiftX;
	    	handSquare.extraShiftY = extraShiftY;

    		handSquare.posY = (short)((height/2) - (m_cardSizeY/2));
    		handSquare.posX = (short)((width/2) - (m_cardSizeX/2));

    		if (index == 600)
    			handSquare.posY += (mControlHeight/2 + m_cardSizeY/2);
    		else
    		if (index == 601)
    			handSquare.posX -= (mControlWidth/2 + m_cardSizeX/2 + m_cardSizeX/3);
    		else
    		if (index == 602)
    			handSquare.posY -= (mControlHeight/2 + m_cardSizeY/2);
    		else
    		if (index == 603)
    			handSquare.posX += (mControlWidth/2 + m_cardSizeX/2);

    		handSquare.posX += m_cardSizeX/3;
    		
	    	if (isDemo())
	    		handSquare.posY -= m_cardSizeY/5;
    	}
    }

    /**
     * Hit test on the human's hand. A highlighted card keeps a wider hit area; otherwise slots are
     * tested from the last down. It returns the square or null, and records where in the card the
     * touch fell.
     */
    public GridSquareBase selectCard(short targetX, short targetY, boolean ignoreCurrentHighlightPosition)
    {
    	// first test last highlighted card for different behaviour whilst still highlighted
    	if (mHighlightedID != -1 && ignoreCurrentHighlightPosition == false)
    	{
    		// test if inside vertical button band
    		if (targetY >= m_cardPositionY && targetY < m_cardPositionY + m_cardSizeY)
    		{
    			GridSquareBase highlightedSquare = m_cardShortcuts[mHighlightedID];
    			
    			int posX = highlightedSquare.posX;
    			int sizeX = highlightedSquare.sizeX;
    			int rightX = posX + sizeX; 
    			// Cards overlap, so the highlighted card's hit area runs to the next slot's left
    			// edge. The check below 14 keeps index+1 within slots 0..14.
    			if (mHighlightedID < 14)
    			{
    				rightX = m_cardShortcuts[mHighlightedID+1].posX;
    			}

    			// A margin of a fortieth of the control width on each side makes the raised card
    			// easier to keep.
    			if (targetX >= posX - mControlWidth/40 && targetX <= rightX + mControlWidth/40)
    			{
		    		return highlightedSquare;
    			}
    		}
    	}
    	
    	
    	// must be new selection, make sure selection is centred so selection UI uses good percentages
		m_selectionPctX = 0;
		// Reset to 0 so a miss leaves no stale percentage from an earlier hit.
		m_selectionPctY = 0;
    	
    	// Scanning from slot 14 downward means that where cards overlap, the higher slot wins.
    	for (int index = K_MAX_CARDS-1; index >= 0; index--)
    	{
    		GridSquareBase gsb = m_cardShortcuts[index];
    		
    		// skip empty card slots
    		if (gsb.floaterTypeID == -1)
    			continue;
    		
    		// does co-ordinate fit in square horizontally?
			if (targetX < gsb.posX)
				continue;
			else
			if (targetX >= gsb.posX + gsb.sizeX)
				continue;

    		// test if inside vertical button band
    		if (targetY >= m_cardPositionY && targetY < m_cardPositionY + m_cardSizeY)
    		{
	    		// Percentages of the touch within the card; a touch 30 px into a 120 px wide card
	    		// gives m_selectionPctX 25.
	    		int clickY = targetY-gsb.posY;
	    		
	    		m_selectionPctX = (short) (100*(targetX - gsb.posX) / gsb.sizeX);
	    		m_selectionPctY = (short) (100*clickY / gsb.sizeY);
	    		
	    		return gsb;
    		}
    	}

    	// failure - did not hit any item
    	return null;
    }

    public final short[] shifts = new short[] { 1, 11, 10, 9, -1, -11, -10, -9 };
	/**
	 * Square IDs on an 8-row by 9-column grid, with -1 for an empty cell. 0..17 are hand slots,
	 * 100..103 the table, 200/400/600 the seat hand squares, 302 the stock, 303 the off-screen
	 * discard corner and 999 the off-screen source for re-order animations.
	 */
	public final short[][] basicBoardIDs = new short[][] 
	{ 	
		{ 302, 	-1, 	-1, 	-1, 	202, 	402, 	602, 	-1, 	303 },
		{ -1, 	-1, 	-1, 	-1, 	102, 	-1, 	-1, 		-1, 	-1 },
		{ 201, 	401, 	601,	101,	-1,		103,	203,	403,	603 },
		{ -1, 	-1, 	-1, 	-1, 	100, 	-1, 	-1, 	-1, 	-1 },
		{ -1, 	-1, 	-1, 	200, 	400, 	600, 	-1, 	-1, 	-1 },
		{ 999, 	-1, 	-1, 	-1, 	-1, 	-1, 	-1, 	-1, 	-1 },
		{ 0, 	1, 		2, 		3, 		4, 		5, 		6, 		7, 		8 },
		{ 9, 	10, 	11, 	12, 	13, 	14, 		15, 		16, 		17 } 
	};
	
	/**
	 * Per-cell width and height values, passed with basicBoardIDs to defineGrid; rows 3 to 5 get
	 * half the height of the others.
	 */
	public final short[][] basicBoardEstateX = new short[][] 
	{ 	
		{ 72, 	    72, 72, 72, 72, 72, 72, 72, 72 },
		{ 72, 	    72, 72, 72, 72, 72, 72, 72, 72 },
		{ 72, 	    72, 72, 72, 72, 72, 72, 72, 72 },
		{ 72, 	    72, 72, 72, 72, 72, 72, 72, 72 },
		{ 72, 	    72, 72, 72, 72, 72, 72, 72, 72 },
		{ 72, 	    72, 72, 72, 72, 72, 72, 72, 72 },
		{ 72, 	    72, 72, 72, 72, 72, 72, 72, 72 },
		{ 72, 	    72, 72, 72, 72, 72, 72, 72, 72 } 
	};
	
	public final short[][] basicBoardEstateY = new short[][] 
	{ 	
		{ 100, 100, 100, 100,   100, 100, 100, 100, 100 },
		{ 100, 100, 100, 100,   100, 100, 100, 100, 100 },
		{ 100, 100, 100, 100,   100, 100, 100, 100, 100 },
		{ 50,  50,  50,  50,    50,  50,  50,  50,  50 },
		{ 50,  50,  50,  50,    50,  50,  50,  50,  50 },
		{ 50,  50,  50,  50,    50,  50,  50,  50,  50 },
		{ 100, 100, 100, 100,   100, 100, 100, 100, 100 },
		{ 100, 100, 100, 100,   100, 100, 100, 100, 100 }
	};
	
	/**
	 * Lays out the hand from the first -1 in handCards. The cards spread across at most 11/12 of
	 * the control width and are centred; each slot's x is written into m_cardPositionsX, and the
	 * shared y into m_cardPositionY.
	 */
	public short[] getHandPositions(int[] handCards)
	{
    	// clear array
    	for (int cardIndex = 0; cardIndex < K_MAX_CARDS; cardIndex++)
    	{
    		m_cardPositionsX[cardIndex] = 0;
    	}
    	
    	// Counts cards up to the terminator; all 15 slots count if there is no -1.
    	int cardCount = 0;
    	for (int cardIndex = 0; cardIndex < K_MAX_CARDS; cardIndex++)
    	{
    		if (handCards[cardIndex] == -1)
    			break;
    		cardCount++;
    	}

    	int width = mControlWidth;
    	
    	// define hand width limit
		width *= 11; 
		// Example: width 480 gives a limit of 440.
		width /= 12;
		
		if (cardCount > 0)
		{
			int handSpan = m_cardSizeX*cardCount;
			if (handSpan > width)
				handSpan = width;
			
			int startX = mControlWidth - m_cardSizeX;
			int cardGap = m_cardSizeX;
			
	        if (cardCount > 1)
	        {
	        	// With 5 cards 114 wide, the span 570 is capped at 440, so the gap is (440-114)/4
	        	// = 81 and startX = (480-438)/2 = 21, giving x = 21, 102, 183, 264, 345. A single
	        	// card is centred at (480-114)/2 = 183.
	        	cardGap = (handSpan-m_cardSizeX)/(cardCount-1);
		        startX = mControlWidth - (cardGap*(cardCount-1) + m_cardSizeX);
	        }
			startX /= 2;
			
	    	for (int cardIndex = 0; cardIndex < cardCount; cardIndex++)
	    	{
	    		m_cardPositionsX[cardIndex] = (short)(startX + cardIndex*cardGap);
	    	}
		}
        // The hand sits one card height above the bottom edge, raised by m_cardPosYBonusForPaid.
        m_cardPositionY = (short)(mControlHeight - m_cardSizeY - m_cardPosYBonusForPaid);
        
		return m_cardPositionsX;
	}

	/**
	 * Chains the next animation step for the move in m_animateMoveInfo, using the done-flags so
	 * each step runs once. It returns true when it started another step and false when the move
	 * has nothing left to animate.
	 */
	@Override
	public boolean gameSpecificGetNextAnimation()
	{
		// The seat whose hand is affected; with turn-it-up-the-dealer, an accept affects the
		// dealer's hand.
		int animateMoveHand = eng_getCurrentPlayer();
		
		if (m_animateMoveInfo[0] == EMoveTrumpAccept)
		{
			if (m_TurnItUpTheDealer == 1)
				animateMoveHand = eng_getDealer();
		}
		
		// Second half of the trump-choose re-order: the move is played now, the board is rebuilt
		// with the new hand, and the cards fly back from square 999.
		if (m_animateMoveInfo[0] == EMoveTrumpChoose && m_ReorderAnimShowDone != true)
		{
			// the hand has changed, so run a re-order animation after executing the move
			m_ReorderAnimShowDone = true;

			GridSquareBase targetSquare = getSquare(999);

			// immediate play move to ensure new hand is in place
			eng_playUserMove(m_animateMoveInfo);

			// Slot positions are taken from the post-move hand.
			int[] orderedHand = getOrderedHand(PLAYER_HUMAN); 
			getHandPositions(orderedHand);
			
			refreshBoardState(false);
			clearAllDraggingAndAnimation();

	    	for (int index = 0; index < K_MAX_CARDS; index++)
	    	{
	    		int card = orderedHand[index];
	    		if (card == -1)
	    			break;
	    		
	    		// now we need to find the index from the ID number of the card
	    		int squareID = -1;
	    		for (int squareIndex = 0; squareIndex < K_MAX_CARDS; squareIndex++)
	    		{
	    			if (m_cardShortcuts[squareIndex].floaterTypeID == card)
	    			{
	    				squareID = squareIndex;
	    				break;
	    			}
	    		}

	    		if (squareID != -1 && index < K_MAX_CARDS)
	    		{
	    			setBeingAnimated_FromToXY_Reverse(m_cardShortcuts[squareID].id, targetSquare.posX, targetSquare.posY);
	    		}
	        }        	
			
			mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_PIECE_SFX));
			m_animateMoveType = ANIMATION_TYPE_STANDARD;
			setupAnimation_Multi_Offset(m_fastAnimation ? 20 : 40, 10);
			return true;
		}

		// Deal sequence: six packet animations, then one reveal step, then false.
		if (m_animateMoveInfo[0] == EMoveDeal)
    	{
    		m_AnimDealShuffleDone = true;
    		
    		// The six packets give each of the three non-dealer seats two packets, because
    		// setupSubDealAnimation skips the dealer.
    		if (m_AnimDealCardsDealt < 6)
    		{
    			m_AnimDealCardRevealDone = false;
    			setupSubDealAnimation();
    			return true;
    		}
    		else
    		if (m_AnimDealCardRevealDone != true)
    		{
    			// Reveal step: the deal is played into the engine, the new hand rises from below
    			// the screen, and the face-up card flies from the dealer's square to square 102.
    			m_AnimDealCardRevealDone = true;

    			// immediate play move to ensure new hand is in place
    			eng_playUserMove(m_animateMoveInfo);
    	    	
    	    	int[] orderedHand = getOrderedHand(PLAYER_HUMAN);
    	    	getHandPositions(orderedHand);
    	    	
    	        refreshBoardState(false);
    	        clearAllDraggingAndAnimation();

    	        // animate in the new hand, etc.
    	        int count = 0;
    	    	for (int index = 0; index < K_MAX_CARDS; index++)
    	    	{
    	    		int card = orderedHand[index];
    	    		if (card == -1)
    	    			break;
    	    		
    	    		// now we need to find the index from the ID number of the card
    	    		int squareID = -1;
    	    		for (int squareIndex = 0; squareIndex < K_MAX_CARDS; squareIndex++)
    	    		{
    	    			if (m_cardShortcuts[squareIndex].floaterTypeID == card)
    	    			{
    	    				squareID = squareIndex;
    	    				break;
    	    			}
    	    		}

    	    		if (squareID != -1 && index < K_MAX_CARDS)
    	    		{
    	    			// Each card starts 20 frames after the one before, so the hand arrives one
    	    			// card at a time.
    	    			setBeingAnimated_FromToXY_Reverse(m_cardShortcuts[squareID].id, m_cardPositionsX[index], mControlHeight);

    	    			// stagger the cards as they come in
        				getSquare(m_cardShortcuts[squareID].id).frameAnimOffset = (short)(20 * count++);
    	    		}
    	        }
    	    	
    	    	// add faceup card
    	    	{
                	// The face-up card is drawn on the dealer's hand square first, so it appears
                	// to come from the dealer.
                	int playerID = eng_getDealer();
                	
    				int[] cardImages = cards[m_pieceType];
                	int floaterType = eng_getFaceupCard();

					// the faceup card starts at the dealer's square
					loadFloaterImage(200 + playerID, cardBackdrops[m_pieceType], (short)floaterType, Bitmap.Config.ARGB_4444);
	    			loadExtraImage(200 + playerID, cardImages[floaterType], Bitmap.Config.RGB_565);
					
	    			// move it to normal position
					setBeingAnimated_FromTo(200 + playerID, 102);
					
					// and the stock will be showing, so make sure it has no image loaded, pin it back
					loadCustomImage(102, -1, Bitmap.Config.RGB_565);
					// Square 102 is emptied so the face-up card is not shown twice while it flies
					// in.
					loadFloaterImage(102, -1, (short)-1, Bitmap.Config.RGB_565);
	    			loadExtraImage(102, -1, Bitmap.Config.RGB_565);
	    			
					// and the faceup won't be showing until it gets there...
					loadCustomImage(302, -1, Bitmap.Config.RGB_565);
					loadFloaterImage(302, -1, (short)-1, Bitmap.Config.RGB_565);
	    			loadExtraImage(302, -1, Bitmap.Config.RGB_565);
    			}
    			
    			mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_PIECE_SFX));
    			m_animateMoveType = ANIMATION_TYPE_STANDARD;
    			// The reveal always uses 30 frames, whatever m_fastAnimation says.
    			setupAnimation_Multi_Offset(30, 10);
    			return true;
    		}
    		else
    			return false;
    	}
		else
    	if (m_animateMoveInfo[0] == EMoveDiscard && m_animateMoveInfo[3] == 0 && m_animateHandResetDone != true)
    	{
    		// remove the discarded card from the hand
    		for (int index = 0; index < K_MAX_CARDS; index++)
    		{
    			// Human discard: the card's slot is emptied, the move is played, and the remaining
    			// cards slide to their new positions.
    			if (m_cardShortcuts[index].floaterTypeID == m_animateMoveInfo[1])
    			{
        			loadFloaterImage(index, -1, (short)-1, Bitmap.Config.ARGB_4444);
    				loadExtraImage(index, -1, Bitmap.Config.RGB_565);
    				break;
    			}
    		}
    		
			// immediate play move to ensure new hand is in place
			eng_playUserMove(m_animateMoveInfo);
			
	    	int[] orderedHand = getOrderedHand(PLAYER_HUMAN);
	    	getHandPositions(orderedHand);
	    	
	    	clearAllDraggingAndAnimation();

	    	for (int index = 0; index < K_MAX_CARDS; index++)
	    	{
	    		int card = orderedHand[index];
	    		if (card == -1)
	    			break;
	    		
	    		// now we need to find the index from the ID number of the card
	    		int squareID = -1;
	    		for (int squareIndex = 0; squareIndex < K_MAX_CARDS; squareIndex++)
	    		{
	    			if (m_cardShortcuts[squareIndex].floaterTypeID == card)
	    			{
	    				squareID = squareIndex;
	    				break;
	    			}
	    		}

	    		if (squareID != -1 && index < K_MAX_CARDS)
	    		{
	    			setBeingAnimated_FromToXY(m_cardShortcuts[squareID].id, m_cardPositionsX[index], m_cardPositionY);
	    		}
	        }        	
	    	
	    	m_animateMoveType = ANIMATION_TYPE_STANDARD;
	    	setupAnimation_Multi(m_fastAnimation ? 10 : 20, 10);

	    	m_animateHandResetDone = true;

	    	return true;
    	}
		else
    	if (m_animateMoveInfo[0] == EMoveTrumpAccept && m_animateMoveInfo[2] >= 1 && animateMoveHand == 0 && m_animateHandResetDone != true)
    	{
    		// ensure any drag activity is cancelled and allow clean return to user caused animations etc.
    		clearAllDraggingAndAnimation();
    		// Human accepting the face-up card: the card found in prepareTakeFaceUpCardAnimation
    		// flies into its slot from square 102.
    		refreshBoardState(false);
    		
        	// the received card comes in from the stock square
        	GridSquareBase targetSquare = getSquare(102);
        	
        	for (int index = 0; index < K_MAX_CARDS; index++)
        	{
        		if (m_cardShortcuts[index].floaterTypeID == mReceivedCards[0])
        		{
           			setBeingAnimated_FromToXY_Reverse(m_cardShortcuts[index].id, targetSquare.posX, targetSquare.posY);
        		}
        	}
			
        	m_animateMoveType = ANIMATION_TYPE_STANDARD;
			setupAnimation_Multi(m_fastAnimation ? 15 : 30, 10);
			
			mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_SWISH_SFX));
			m_animateHandResetDone = true;
			
			return true;
    	}
		else
    	if (m_animateMoveInfo[0] == EMoveTrickPlay && m_animateMoveInfo[3] == 0 && m_animateHandResetDone != true)
    	{
    		// remove the played card from the hand
    		for (int index = 0; index < K_MAX_CARDS; index++)
    		{
    			// Human trick play: the card leaves its slot and is drawn on table square 100, the
    			// move is played, and the rest of the hand closes up.
    			if (m_cardShortcuts[index].floaterTypeID == m_animateMoveInfo[1])
    			{
            		loadFloaterImage(index, -1, (short)-1, Bitmap.Config.ARGB_4444);
    				loadExtraImage(index, -1, Bitmap.Config.RGB_565);
    				break;
    			}
    		}
    		
        	{
				int[] cardImages = cards[m_pieceType];
            	
				// place the card on the human player's table square
				loadFloaterImage(100, cardBackdrops[m_pieceType], (short)m_animateMoveInfo[1], Bitmap.Config.ARGB_4444);
    			loadExtraImage(100, cardImages[m_animateMoveInfo[1]], Bitmap.Config.RGB_565);
    		}
			
			// immediate play move to ensure new hand is in place
			eng_playUserMove(m_animateMoveInfo);
	    	
	    	int[] orderedHand = getOrderedHand(PLAYER_HUMAN);
	    	getHandPositions(orderedHand);
	    	
	    	clearAllDraggingAndAnimation();

	    	for (int index = 0; index < K_MAX_CARDS; index++)
	    	{
	    		int card = orderedHand[index];
	    		if (card == -1)
	    			break;
	    		
	    		// now we need to find the index from the ID number of the card
	    		int squareID = -1;
	    		for (int squareIndex = 0; squareIndex < K_MAX_CARDS; squareIndex++)
	    		{
	    			if (m_cardShortcuts[squareIndex].floaterTypeID == card)
	    			{
	    				squareID = squareIndex;
	    				break;
	    			}
	    		}

	    		if (squareID != -1 && index < K_MAX_CARDS)
	    		{
	    			setBeingAnimated_FromToXY(m_cardShortcuts[squareID].id, m_cardPositionsX[index], m_cardPositionY);
	    		}
	        }        	
	    	
	    	m_animateMoveType = ANIMATION_TYPE_STANDARD;
	    	setupAnimation_Multi(m_fastAnimation ? 10 : 20, 10);

	    	m_animateHandResetDone = true;
			return true;
    	}
		else
		if (m_animateMoveInfo[0] == EMoveTrickPlay && m_tapToClearTrick != true && m_animateHandResetDone != true)
		{
			// Another seat's card, without tap-to-clear: the card is drawn on its table square,
			// the seat's hand square is cleared, and a stationary 100-to-100 animation acts as a
			// pause.
			int[] tableImages = eng_getTableCards();

			int count = 0;
			for (int index = 0; index < 4; index++)
			{
				if (tableImages[index] > 0)
					count++;
			}

			int[] cardImages = cards[m_pieceType];
    	
			loadFloaterImage(100 + eng_getCurrentPlayer(), cardBackdrops[m_pieceType], (short)m_animateMoveInfo[1], Bitmap.Config.ARGB_4444);
			loadExtraImage(100 + eng_getCurrentPlayer(), cardImages[m_animateMoveInfo[1]], Bitmap.Config.RGB_565);
			
			// clear the player's hand square
			loadFloaterImage(200 + eng_getCurrentPlayer(), -1, (short)-1, Bitmap.Config.ARGB_4444);
			loadExtraImage(200 + eng_getCurrentPlayer(), -1, Bitmap.Config.RGB_565);
			
			m_animateMoveType = ANIMATION_TYPE_STANDARD;
			// count is the number of cards already on the table, so 3 means this card completes
			// the trick and the pause lasts 30 frames instead of 5.
			setupAnimation_Auto(100, 100, 0.00f, 0.00f, count == 3 ? 30 : 5, 10);

	    	m_animateHandResetDone = true;
			return true;
		}
	  	else
    	if (m_animateMoveInfo[0] == EMoveDiscard && m_removeDeckDone != true)
    	{
    		// Discard stage: the deck card is shown as a back on square 102 and flies off to
    		// square 303.
    		clearAllDraggingAndAnimation();
    		
    		// temporary pin back for deck card
    		loadFloaterImage(102, cardBacks[m_pieceType], (short)-1, Bitmap.Config.ARGB_4444);
    		loadExtraImage(102, -1, Bitmap.Config.RGB_565);
	    	
	    	// and move to lower position
	    	setBeingAnimated_FromTo(102, 303);

			m_animateMoveType = ANIMATION_TYPE_STANDARD;
			setupAnimation_Multi(m_fastAnimation ? 15 : 30, 15);
	    	
	    	m_removeDeckDone = true;
	    	
	    	return true;
    	}

		// Nothing left to animate; the base class then proceeds to gameSpecificMakeMove.
		return false;
	}
	
	/**
	 * Commits m_animateMoveInfo after its animation. Moves already played by an animation step
	 * only trigger a refresh; anything else is played here. A finished match posts
	 * MESSAGE_EUCHRE_GAME_OVER, and a finished hand records its scores.
	 */
	@Override
	public boolean gameSpecificMakeMove(boolean isHint)
	{
		// Every commit drops hints, highlight and pass-card selections.
		m_hintMoveInfo = null;
		mHighlightedID = -1;
		
		mPassCardSelectionIndex = 0;
		mPassCardSelections[0] = -1;
		mPassCardSelections[1] = -1;
		
		int moveType = m_animateMoveInfo[0];
		
		// The human's accept has already been played by prepareTakeFaceUpCardAnimation; accepts by
		// other seats, and passes, are played here.
		if (moveType == EMoveTrumpAccept)
		{
			int currentPlayer = eng_getCurrentPlayer();
			if (m_TurnItUpTheDealer == 1)
				currentPlayer = eng_getDealer();
			
			// the human's accept has already been played by the face up card animation
			if (m_animateMoveInfo[2] >= 1 && currentPlayer == 0)
			{
				refreshBoardState(false);
				return true;
			}
			
			eng_playUserMove(m_animateMoveInfo);
			refreshBoardState(false);
			return true;
		}
		
		// Trump choices are played in playTrumpChooseMove or playAIMove (passes) or in
		// gameSpecificGetNextAnimation (bids), so only a refresh is needed.
		if (moveType == EMoveTrumpChoose)
		{
			refreshBoardState(false);
			return true;
		}
		
		// The deal is played during the reveal step; the refresh waits until that step has run.
		if (moveType == EMoveDeal)
		{
			if (m_AnimDealCardRevealDone)
				refreshBoardState(false);
			return true;
		}
		
		// A move type of -1 is rejected without touching the engine.
		if (moveType == -1)
			return false;
		
		// Trick resolution was already played by playAIMove or by the tap handler.
		if (moveType == EMoveResolveTrick)
		{
			refreshBoardState(false);
			return true;
		}
		
		// Seat 0's card plays and discards were played in gameSpecificGetNextAnimation once the
		// hand reset step ran.
		if (moveType == EMoveTrickPlay && m_animateMoveInfo[3] == 0)
		{
			if (m_animateHandResetDone)
				refreshBoardState(false);
			return true;
		}
		
		if (moveType == EMoveDiscard && m_animateMoveInfo[3] == 0)
		{
			if (m_animateHandResetDone)
				refreshBoardState(false);
			return true;
		}
		
		// Another seat's card waits for its table pause step; once m_animateHandResetDone is set,
		// the move falls through and is played below.
		if (moveType == EMoveTrickPlay && !m_tapToClearTrick && !m_animateHandResetDone)
			return true;
		
		if (eng_playUserMove(m_animateMoveInfo))
		{
			if (isGameOver())
			{
				if (!isDemo())
				{
					// Final engine statistics are kept for real matches only, not demos.
					m_EngineStats = eng_getEngineStats();
					Log.i("AI", "-------- m_EngineStats 1 " + String.valueOf(m_EngineStats[0]) + "," + String.valueOf(m_EngineStats[1]));
				}
				
				updateScoresAndStats();
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_GAME_OVER), 50);
			}
			
			refreshBoardState(false);
			
			if (m_animateMoveInfo[0] == EMoveResolveHand)
			{
				if (!isGameOver() && !isDemo())
				{
					m_EngineStats = eng_getEngineStats();
					Log.i("AI", "-------- m_EngineStats 2 " + String.valueOf(m_EngineStats[0]) + "," + String.valueOf(m_EngineStats[1]));
				}
				
				// record the score history of the hand
				int handsPlayed = eng_getHandsPlayed();
				int[] scoreData = eng_getScoreData();
				if (handsPlayed > 0 && handsPlayed <= 50)
				{
					int handIndex = handsPlayed - 1;
					m_team1Scores[handIndex] = scoreData[0];
					m_team2Scores[handIndex] = scoreData[1];
					// Stance marks the team whose seat called trump: even seats are team 1 and odd
					// seats team 2. A caller of 3 gives team 1 stance 0 and team 2 stance 1.
					m_team1Stances[handIndex] = eng_getTrumpCaller() % 2 == 0 ? 1 : 0;
					m_team2Stances[handIndex] = eng_getTrumpCaller() % 2 == 1 ? 1 : 0;
				}
			}
			
			return true;
		}
		
		return false;
	}

	/**
	 * While dragging during trick play or discard, the card under the finger becomes highlighted.
	 * It returns 0 when input is blocked and 1 otherwise.
	 */
	@Override
	public int gameSpecificDragFunction(short targetX, short targetY)
	{
		if (isGameOver() || m_boardLocked || m_inactiveBoard)
			return 0;
		
		int stageType = eng_getGameStage();
		if ((stageType == EStageTrickPlay || stageType == EStageDiscard) && isHumanMove())
		{
			GridSquareBase gsb = selectCard(targetX, targetY, false);
			if (gsb != null)
			{
				mHighlightedID = gsb.id;
				refreshBoardState(false);
			}
		}
		
		return 1;
	}

    /**
     * Tap handler. A tap clears a finished trick when tap-to-clear is on; otherwise it selects a
     * card, plays the highlighted card if legal, or reports an illegal move. Any running hint
     * search is abandoned first.
     */
    @Override
    public boolean selectPieceFromPointer(short targetX, short targetY)
    {
    	if (isGameOver() || m_boardLocked || m_inactiveBoard)
    		return false;
    	
    	// abandon hint thrashing if user input detected
    	if (isHintThinkingInProgress())
    		abandonAISearch();
    	
    	int stageType = eng_getGameStage();

    	boolean isHumanMove = isHumanMove();
    	
    	// The resolve move is played first so eng_getLastWinner gives the winner whose hand square
    	// receives the four table cards.
    	if (stageType == EStageResolveTrickScore && m_tapToClearTrick == true)
    	{
    		m_animateMoveInfo = eng_getMoveData(0);

    		eng_playUserMove(m_animateMoveInfo);
    		
    		int winningPlayer = eng_getLastWinner();
    		
    		clearAllDraggingAndAnimation();
    		
    		// the trick goes to the winner's hand square
    		int targetID =  200 + winningPlayer;
        	
    		setBeingAnimated_FromTo(100, targetID);
    		setBeingAnimated_FromTo(101, targetID);
    		setBeingAnimated_FromTo(102, targetID);
    		setBeingAnimated_FromTo(103, targetID);

    		m_animateMoveType = ANIMATION_TYPE_STANDARD;
    		setupAnimation_Multi(m_fastAnimation ? 12 : 20, 15);
    		
			// and remove artwork from the table
    		for (int index = 0; index < 4; index++)
    		{
    			loadCustomImage(100 + index, -1, Bitmap.Config.RGB_565);
    		}
    		
            updateUndoAndMenuButtons();
            
	    	mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_PIECE_SFX));
    		// Returns false after starting the trick-clearing animation.
    		return false;
    	}
    	else
    	if ((stageType == EStageTrickPlay || stageType == EStageDiscard) && isHumanMove == true)
    	{
			// Marks a piece as selected before the hit test.
			mPieceSelected = true;

    		GridSquareBase gsb = selectCard(targetX, targetY, true);
    		
    		if (gsb != null)
    		{
    	    	// selected and active
    			mHighlightedID = gsb.id;
    		}
    		else
    		{
        		// A tap off the cards while a card is highlighted means "play it". The card is
        		// matched against the engine's legal moves, and a legal trick play or discard
        		// starts its animation.
        		if (mHighlightedID != -1 && (stageType == EStageTrickPlay || stageType == EStageDiscard))
        		{
        			GridSquareBase highlightedSquare = m_cardShortcuts[mHighlightedID];

        	    	m_currentLegalMoveCount = eng_generateLegalMoves();
        	    	
        			for (int index = 0; index < m_currentLegalMoveCount; index++)
        			{
    					m_animateMoveInfo = eng_getMoveData(index);

    					if (m_animateMoveInfo[0] == EMoveTrickPlay && m_animateMoveInfo[1] == highlightedSquare.floaterTypeID)
    					{
		        			setupCardMoveAnim(false, mHighlightedID, 100, false);
		        			return false;
    					}
    					else
    					if (m_animateMoveInfo[0] == EMoveDiscard && m_animateMoveInfo[1] == highlightedSquare.floaterTypeID)
    					{
		        			setupCardMoveAnim(false, mHighlightedID, 102, true);
		        			return false;
    					}
        			}
        			
			    	// No legal move matched: the last history move is stored in mMoveData for the
			    	// illegal-move message, and the highlight is cleared.
			    	mMoveData = eng_getMoveFromHistory(eng_getCurrentMoveInHistory()-1);
			    	mIllegalMoveType = 0;
				    
				    mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_ILLEGAL_MOVE));

	        		// make sure selection is displayed cleared
	    			mHighlightedID = -1;

	    			refreshBoardState(false);

	    			return false;
        		}

        		// make sure selection is displayed cleared
    			mHighlightedID = -1;
    		}

	        // Returns true after handling a tap that selected or deselected a card.
	        refreshBoardState(false);

	        // processed
        	return true;
    	}
    	
    	// always return false if nothing processed
    	return false;
    }
    
	/**
	 * True only in a single-player game where seat 0 is human and the seats 1 and 3 team won.
	 */
	public boolean userLostVsAI()
	{
		if (isSinglePlayerGame())
		{
    		int gameOverState = eng_testGameState();
    		if (m_playerType[0] == PLAYER_HUMAN && gameOverState == EMatch13Win)
    			return true;
		}
		return false;
	}
    
	public boolean userWonVsAI()
	{
		if (isSinglePlayerGame())
		{
    		int gameOverState = eng_testGameState();
    		if (m_playerType[0] == PLAYER_HUMAN && gameOverState == EMatch02Win)
    			return true;
		}
		return false;
	}
	
	public boolean userDrawVsAI()
	{
		if (isSinglePlayerGame())
		{
    		if (eng_testGameState() == EMatchDrawn)
    			return true;
		}
		return false;
	}

    /**
     * Upper bound reported to the base class for its bitmap array.
     */
    private static final int MAX_BITMAPS = 100;
    @Override
	public int getMaxBitmaps()
	{
		return MAX_BITMAPS;
	}

	/**
	 * Rebuilds squares and controls from the engine: legal move count, shadow bitmap, face-up and
	 * stock cards, table cards, bidding panels, trump indicator and hand slots. It ends by
	 * updating buttons and, unless an animation is in progress, the player labels, and then
	 * requests a redraw.
	 */
	@Override
	public void refreshBoardState(boolean clearAnimation)
    {
    	clearGridSquareTempData();
    	
    	// The count is kept for the bidding panels and legal-card overlays below.
    	m_currentLegalMoveCount = eng_generateLegalMoves(); 

		// load the shadow image once and remember its ID
        loadFloaterImage(102, R.drawable.card_drop, (short)-1, Bitmap.Config.ARGB_8888);
        // Loading card_drop onto square 102 registers the shadow bitmap and yields its ID; the
        // square is then emptied, and DrawDropShadows uses the ID.
        mShadowImage = getSquare(102).floaterImageID;
        loadFloaterImage(102, -1, (short)-1, Bitmap.Config.ARGB_8888);
        
        // lookup cards in unique square
		int[] cardImages = cards[m_pieceType];

    	int[] orderedHand = getOrderedHand(PLAYER_HUMAN); 
    	getHandPositions(orderedHand);        	
    	int[] tableImages = eng_getTableCards();
    	int topCard = eng_getTopCard();
    	int matchStage = eng_getGameStage();
        
        // During accept, choose and discard outside demos, square 102 shows the face-up card with
        // the stock behind it. In the choose stage, or when there is no face-up card, it shows a
        // card back.
        if (matchStage >= EStageTrumpAccept && matchStage <= EStageDiscard)
        {
        	if (isDemo() != true)
	        {
	        	int faceupCard = eng_getFaceupCard();
	        	loadCustomImage(102, -1, Bitmap.Config.RGB_565);
	        	if (faceupCard > 0 && matchStage != EStageTrumpChoose)
	        	{
	    			loadFloaterImage(302, cardBacks[m_pieceType], (short)-1, Bitmap.Config.ARGB_4444);
	    			loadExtraImage(302, -1, Bitmap.Config.RGB_565);
	        		loadFloaterImage(102, cardBackdrops[m_pieceType], (short)faceupCard, Bitmap.Config.ARGB_4444);
	    			loadExtraImage(102, cardImages[faceupCard], Bitmap.Config.RGB_565);
	        	}
	        	else
	        	{
		        	loadFloaterImage(102, cardBacks[m_pieceType], (short)-1, Bitmap.Config.ARGB_4444);
	    			loadExtraImage(102, -1, Bitmap.Config.RGB_565);
	        	}
	        }
        }
        else
        {
            // In the other stages, the stock is hidden and each table square shows the card the
            // engine reports, or nothing when the value is 0 or less.
            loadFloaterImage(302, -1, (short)-1, Bitmap.Config.ARGB_4444);
			loadExtraImage(302, -1, Bitmap.Config.RGB_565);

            // fill in sections with cards if place exists
            for (int tableIndex = 0; tableIndex < 4; tableIndex++)
            {
    			int targetID = 100 + tableIndex;
            	
				loadCustomImage(targetID, -1, Bitmap.Config.RGB_565);

    			if (tableImages[tableIndex] <= 0)
            	{
	            	loadFloaterImage(targetID, -1, (short)-1, Bitmap.Config.ARGB_4444);
	    			loadExtraImage(targetID, -1, Bitmap.Config.RGB_565);
    			}
    			else
                {
	                loadFloaterImage(targetID, cardBackdrops[m_pieceType], (short) tableImages[tableIndex], Bitmap.Config.ARGB_4444);
	    			loadExtraImage(targetID, cardImages[tableImages[tableIndex]], Bitmap.Config.RGB_565);
	    			
	    			// The card equal to eng_getTopCard gets the winning overlay when that option
	    			// is on.
	    			if (m_showWinningCard && topCard == tableImages[tableIndex])
	    			{
						loadCustomImage(targetID, R.drawable.winning_overlay, Bitmap.Config.ARGB_8888);
	    			}
                }
            }
        }

    	// All four bidding and trump layouts are hidden first; the code below then shows only the
    	// one that fits the stage and whose turn it is.
    	if (matchStage >= EStageStartOfMatch)
    	{
	        if (m_trumpLayout1 != null)
	        {
	    		// disabled by default
	    		m_trumpLayout1.setVisibility(View.INVISIBLE); 
	    		m_trumpLayout2.setVisibility(View.INVISIBLE); 
	    		m_trumpLayout3.setVisibility(View.INVISIBLE); 
	    		m_trumpLayout4.setVisibility(View.INVISIBLE); 
	    		
	    		if (isHumanMove())
	    		{
		    		Button passButton;
		    		Button acceptButton;
		    		Button goAloneButton;
		    		
		    		// Accept stage for a human: each button starts faded and disabled and is
		    		// enabled only if a legal accept move carries its bid type (1 accept, 4 alone,
		    		// 0 pass).
		    		if (matchStage == EStageTrumpAccept)
		    		{
		    			m_trumpLayout1.setVisibility(View.VISIBLE); 
		    			
		        		passButton = (Button) m_trumpLayout1.findViewById(R.id.passbutton);
		        		acceptButton = (Button) m_trumpLayout1.findViewById(R.id.acceptbutton);
		        		goAloneButton = (Button) m_trumpLayout1.findViewById(R.id.ButtonGoAlone1);

		    			passButton.setBackgroundResource(R.drawable.src_blank_faded);
			    		passButton.setEnabled(false);
		    			acceptButton.setBackgroundResource(R.drawable.src_blank_faded);
			    		acceptButton.setEnabled(false);
		    			goAloneButton.setBackgroundResource(R.drawable.src_blank_faded);
			    		goAloneButton.setEnabled(false);
			    		
		    			for (int index = 0; index < m_currentLegalMoveCount; index++)
		    			{
		        			mMoveData = eng_getMoveData(index);
		        			
		    				if (mMoveData[0] != EMoveTrumpAccept)
		    					continue;
		    				
		    				int data = mMoveData[2];
		    				if (data == 1)
		    				{
				    			acceptButton.setBackgroundResource(R.drawable.src_blank);
					    		acceptButton.setEnabled(true);
		    				}
		    				else
		    				if (data == 4)
		    				{
				    			goAloneButton.setBackgroundResource(R.drawable.src_blank);
					    		goAloneButton.setEnabled(true);
		    				}
		    				else
		    				if (data == 0)
		    				{
				    			passButton.setBackgroundResource(R.drawable.src_blank);
					    		passButton.setEnabled(true);
		    				}
		    			}
		    			
		    			// A hint for this stage repaints its button with the hint background.
		    			if (m_hintMoveInfo != null && m_hintMoveInfo[0] == EMoveTrumpAccept)
		    			{
		    				int data = m_hintMoveInfo[2];
		    				if (data == 1)
		    				{
				    			acceptButton.setBackgroundResource(R.drawable.src_blank_hint);
					    		acceptButton.setEnabled(true);
		    				}
		    				else
		    				if (data == 4)
		    				{
				    			goAloneButton.setBackgroundResource(R.drawable.src_blank_hint);
					    		goAloneButton.setEnabled(true);
		    				}
		    				else
		    				if (data == 0)
		    				{
				    			passButton.setBackgroundResource(R.drawable.src_blank_hint);
					    		passButton.setEnabled(true);
		    				}
		    			}
		    		}
		    		else
		    		if (matchStage == EStageTrumpChoose)
		    		{
		    			// Choose stage: the picked raw suit is shown lit and all four suits are
		    			// enabled, except the suit of the turned-down card.
		    			m_trumpLayout2.setVisibility(View.VISIBLE); 
		    			
		    			if (m_SelectedSuit == K_Hearts_Raw)
		    				((ImageButton)(m_trumpLayout2.findViewById(R.id.suit1))).setImageResource(R.drawable.src_hearts_button_on);
		    			else
		    				((ImageButton)(m_trumpLayout2.findViewById(R.id.suit1))).setImageResource(R.drawable.src_hearts_button);
		    			if (m_SelectedSuit == K_Clubs_Raw)
		    				((ImageButton)(m_trumpLayout2.findViewById(R.id.suit2))).setImageResource(R.drawable.src_clubs_button_on);
		    			else
		    				((ImageButton)(m_trumpLayout2.findViewById(R.id.suit2))).setImageResource(R.drawable.src_clubs_button);
		    			if (m_SelectedSuit == K_Diamonds_Raw)
		    				((ImageButton)(m_trumpLayout2.findViewById(R.id.suit3))).setImageResource(R.drawable.src_diamonds_button_on);
		    			else
		    				((ImageButton)(m_trumpLayout2.findViewById(R.id.suit3))).setImageResource(R.drawable.src_diamonds_button);
		    			if (m_SelectedSuit == K_Spades_Raw)
		    				((ImageButton)(m_trumpLayout2.findViewById(R.id.suit4))).setImageResource(R.drawable.src_spades_button_on);
		    			else
		    				((ImageButton)(m_trumpLayout2.findViewById(R.id.suit4))).setImageResource(R.drawable.src_spades_button);
		    			
		    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit1))).setEnabled(true);
		    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit2))).setEnabled(true);
		    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit3))).setEnabled(true);
		    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit4))).setEnabled(true);
		    		
		    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit1))).setAlpha(255);
		    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit2))).setAlpha(255);
		    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit3))).setAlpha(255);
		    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit4))).setAlpha(255);
		    			
		    			// the suit of the turned down card can't be chosen
		    			int suitID = eng_getFaceupCard()/16;
		    			// The face-up card's suit is code/16; a face-up code of 43 gives 2,
		    			// K_Clubs, which greys out the clubs button.
		    			if (suitID == K_Hearts)
		    			{
			    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit1))).setEnabled(false);
			    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit1))).setAlpha(64);
		    			}
		    			else
		    			if (suitID == K_Clubs)
		    			{
			    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit2))).setEnabled(false);
			    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit2))).setAlpha(64);
		    			}
		    			else
		    			if (suitID == K_Diamonds)
		    			{
			    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit3))).setEnabled(false);
			    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit3))).setAlpha(64);
		    			}
		    			else
		    			if (suitID == K_Spades)
		    			{
			    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit4))).setEnabled(false);
			    			((ImageButton)(m_trumpLayout2.findViewById(R.id.suit4))).setAlpha(64);
		    			}
		    			
		    			
		        		passButton = (Button) m_trumpLayout2.findViewById(R.id.passbutton2);
		        		acceptButton = (Button) m_trumpLayout2.findViewById(R.id.acceptbutton2);
		        		goAloneButton = (Button) m_trumpLayout2.findViewById(R.id.ButtonGoAlone2);

		    			// Accept and alone stay disabled until a suit is picked, and pass is
		    			// enabled only if the engine lists a pass move.
		    			if (m_SelectedSuit == -1)
		    			{
				    		acceptButton.setBackgroundResource(R.drawable.src_blank_faded);
				    		acceptButton.setEnabled(false);
				    		goAloneButton.setBackgroundResource(R.drawable.src_blank_faded);
				    		goAloneButton.setEnabled(false);
		    			}
		    			else
		    			{
				    		acceptButton.setBackgroundResource(R.drawable.src_blank);
				    		acceptButton.setEnabled(true);
				    		goAloneButton.setBackgroundResource(R.drawable.src_blank);
				    		goAloneButton.setEnabled(true);
		    			}
		    			
			    		passButton.setBackgroundResource(R.drawable.src_blank_faded);
			    		passButton.setEnabled(false);
		    			
		    			for (int index = 0; index < m_currentLegalMoveCount; index++)
		    			{
		        			mMoveData = eng_getMoveData(index);
		        			
		    				if (mMoveData[0] != EMoveTrumpChoose)
		    					continue;
		    				
		    				int data = mMoveData[2];
		    				if (data == 0)
		    				{
				    			passButton.setBackgroundResource(R.drawable.src_blank);
					    		passButton.setEnabled(true);
		    				}
		    			}
		    			
		    			if (m_hintMoveInfo != null && m_hintMoveInfo[0] == EMoveTrumpChoose)
		    			{
		    				int data = m_hintMoveInfo[2];
		    				// In the choose stage the hint's accept bid type is 2, not 1 as in the
		    				// accept stage.
		    				if (data == 2)
		    				{
				    			acceptButton.setBackgroundResource(R.drawable.src_blank_hint);
					    		acceptButton.setEnabled(true);
		    				}
		    				else
		    				if (data == 4)
		    				{
				    			goAloneButton.setBackgroundResource(R.drawable.src_blank_hint);
					    		goAloneButton.setEnabled(true);
		    				}
		    				else
		    				if (data == 0)
		    				{
				    			passButton.setBackgroundResource(R.drawable.src_blank_hint);
					    		passButton.setEnabled(true);
		    				}
		    			}
		    		}
		    		else
		    		if (matchStage == EStageDiscard)
		    		{
		    			// A human discarding, or a CPU seat bidding, gets the prompt layout with
		    			// the stage's message.
		    			m_textPrompt.setText(R.string.trump3_prompt3);
		    			
		    			m_trumpLayout3.setVisibility(View.VISIBLE); 
		    		}
	        	}
		    	else
		    	{
		    		if (matchStage == EStageTrumpAccept)
		    		{
		    			m_textPrompt.setText(R.string.trump3_prompt1);
		    			
		    			m_trumpLayout3.setVisibility(View.VISIBLE); 
		    		}
		    		else    		
		    		if (matchStage == EStageTrumpChoose)
		    		{
		    			m_textPrompt.setText(R.string.trump3_prompt2);
		    			
		    			m_trumpLayout3.setVisibility(View.VISIBLE); 
		    		}
		    	}
	        
		        int trumpSuit = eng_getTrumpSuit();
		        // The trump indicator shows from discard through round over once a trump suit
		        // exists; any unlisted raw value shows the spades image.
		        if (matchStage >= EStageDiscard && matchStage < EStageAbandoned && trumpSuit != K_NoSuit_Raw)
		        {
		        	m_trumpLayout4.setVisibility(View.VISIBLE); 

					if (trumpSuit == K_Hearts_Raw)
		    			m_trumpImage.setImageResource(R.drawable.suit_hearts);
					else
					if (trumpSuit == K_Clubs_Raw)
		    			m_trumpImage.setImageResource(R.drawable.suit_clubs);
					else
					if (trumpSuit == K_Diamonds_Raw)
		    			m_trumpImage.setImageResource(R.drawable.suit_diamonds);
					else
					if (trumpSuit == K_Spades_Raw)
		    			m_trumpImage.setImageResource(R.drawable.suit_spades);
					else
						m_trumpImage.setImageResource(R.drawable.suit_spades);
		        }
	        }

		    // off-screen square used as the source of hand animations
	    	GridSquareBase targetSquare = getSquare(999);
	    	// Square 999 is parked one card width left of the screen at hand height, as the source
	    	// and target for hand re-order animations.
	    	targetSquare.posX = (short)(-m_cardSizeX);
	    	targetSquare.posY = m_cardPositionY;

	    	// Hand slots are laid out before round over. A highlighted slot is raised while a
	    	// human is to move, and empty slots have all three images cleared.
	    	if (matchStage < EStageRoundOver)
	    	{
                for (int index = 0; index < K_MAX_CARDS; index++)
                {
                	targetSquare = getSquare(index);
                	
                	targetSquare.posX = m_cardPositionsX[index];
                	targetSquare.posY = m_cardPositionY;
				
					if (isHumanMove() && mHighlightedID == index)
						targetSquare.posY -= m_selectedCardJump;

	                if (orderedHand[index] < 0)
	                {
					    loadFloaterImage(index, -1, (short)-1, Bitmap.Config.ARGB_4444); 
						loadExtraImage(index, -1, Bitmap.Config.RGB_565);
						loadHighlightImage(index, -1);
	                }
	                else
	                {
	    				boolean legalMove = true;
	    				
	    				// A card counts as illegal only when legal-move display is on, it is trick
	    				// play, a human is to move, and no legal EMoveTrickPlay names the card.
	    				if (m_showLegalMoves && eng_getGameStage() == EStageTrickPlay && isHumanMove())
	    				{
		                	// check if card is a legal play - allowed cards will not get the overlay picture
	    					legalMove = false;
		    				for (int moveIndex = 0; moveIndex < m_currentLegalMoveCount; moveIndex++)
		    				{
		    					mMoveData = eng_getMoveData(moveIndex);
		    					if (mMoveData[0] == EMoveTrickPlay && mMoveData[1] == orderedHand[index])
		    					{
		    						legalMove = true;
		    						break;
		    					}
		    				}
	    				}
	    				
	    				// a player sitting out can't play anything
	    				if (getPlayerStatus(PLAYER_HUMAN) == K_SitOut)
	    					legalMove = false;
	                	
					    loadFloaterImage(index, cardBackdrops[m_pieceType], (short)orderedHand[index], Bitmap.Config.ARGB_4444); 
		    			loadExtraImage(index, cardImages[orderedHand[index]], Bitmap.Config.RGB_565);

		    			// Illegal cards get the card_overlay highlight image, which onDraw paints
		    			// over the card because the highlight getters below all return true.
		    			if (legalMove)
		    				loadHighlightImage(index, -1);
		    			else
		    				loadHighlightImage(index, R.drawable.card_overlay);
	    			}
	            }
		    }
	    }
    	
    	updateUndoAndMenuButtons();
    	
    	// Player labels are left alone while viewAccessMode is 1, so they do not change partway
    	// through an animation.
    	if (viewAccessMode != 1)
    		updatePlayerIndicators(true, false);
    	
    	invalidate();
    }
    
	/**
	 * Draws in layers: backgrounds, shadows, base images, resting cards, then moving and
	 * render-last cards with their overlays, and finally the foreground. Resting cards and base
	 * images are redrawn only where they meet the clip rectangle.
	 */
	@Override
    public void onDraw(Canvas canvas) 
    {
    	if (mViewInitialised == true && gridDefinition != null)
    	{
    		boolean renderHighlights = getRenderHighlights();
    		boolean renderHighlightsOnAnim = renderHighlights && getRenderHighlightsOnAnim();
    		boolean renderHighlightsLast = getRenderHighlightsLast();
    		boolean renderHighlightsAlways = getRenderHighlightsAlways();
    		boolean ignoreSelectedPieceForHighlights = getIgnoreSelectedPieceForHighlights();
    		
			Rect bounds = canvas.getClipBounds();        
			Rect rect1 = new Rect();

			mPaint.setAlpha(255);
        	// Squares meeting the clip bounds are flagged; the flags are reset at the end of the
        	// last loop.
        	for (int index = 0; index < importantSquares.length ; index++)
        	{
        		rect1.set(importantSquares[index].posX, importantSquares[index].posY, importantSquares[index].posX + importantSquares[index].sizeX, importantSquares[index].posY + importantSquares[index].sizeY);

        		if (Rect.intersects(bounds, rect1))
        			importantSquares[index].needsRendering = true; 
        	}
			
    		// The background is anchored at the first grid cell, or at the first cell of the last
    		// row when the view is rotated.
    		if (mBitmapBackground != null)
    		{
    			if (mRotate90Degrees == true)
    			{
    				GridSquareBase targetSquare = gridDefinition[gridDefinition.length-1][0];
    				canvas.drawBitmap(mBitmapBackground, targetSquare.posX, targetSquare.posY, mPaint);
    			}
    			else
    			{
    				GridSquareBase targetSquare = gridDefinition[0][0];
    				canvas.drawBitmap(mBitmapBackground, targetSquare.posX, targetSquare.posY, mPaint);
    			}
    		}
    		
    		// cosmetic background image
			if (mBitmapBackground2 != null)
			{
    			if (mRotate90Degrees == true)
    			{
    				GridSquareBase targetSquare = gridDefinition[gridDefinition.length-1][0];
    				canvas.drawBitmap(mBitmapBackground2, targetSquare.posX, targetSquare.posY, mPaint);
    			}
    			else
    			{
    				GridSquareBase targetSquare = gridDefinition[0][0];
    				canvas.drawBitmap(mBitmapBackground2, targetSquare.posX, targetSquare.posY, mPaint);
    			}
			}
			
	        // Shadows are drawn before any card, so every card covers them.
	        DrawDropShadows(canvas);
	    	
			// base images
			for (int index = 0; index < importantSquares.length; index++)
			{
				if (importantSquares[index].baseImageID >= 0 && importantSquares[index].needsRendering)
				{
		    		mPaint.setAlpha(importantSquares[index].baseAlpha);

					canvas.drawBitmap(mBitmapArray[importantSquares[index].baseImageID], importantSquares[index].posX, importantSquares[index].posY, mPaint);
				}
			}	            

        	// static pieces
	    	for (int index = 0; index < importantSquares.length; index++)
	    	{
				// Squares that are moving or forced to render last are skipped here and drawn in
				// the next loop, above all resting cards.
				if (importantSquares[index].floaterImageID < 0)
					continue;

				if (importantSquares[index].beingAnimated == true)
					continue;
				
				if (importantSquares[index].forceRenderLast == true)
					continue;

				if (importantSquares[index].needsRendering == false)
					continue;

				if (importantSquares[index].floaterRotation_Fixed != 0.0f)
	    		{
	    			canvas.save();
	    			canvas.rotate(importantSquares[index].floaterRotation_Fixed, importantSquares[index].posX + importantSquares[index].floaterShiftX + importantSquares[index].sizeX/2, importantSquares[index].posY + importantSquares[index].floaterShiftY + importantSquares[index].sizeY/2);
				}

				if (importantSquares[index].customImageID >= 0)
    			{
		    		mPaint.setAlpha(255);
	    			
    			    canvas.drawBitmap(mBitmapArray[importantSquares[index].customImageID], importantSquares[index].posX + importantSquares[index].floaterShiftX + importantSquares[index].customShiftX, importantSquares[index].posY + importantSquares[index].floaterShiftY + importantSquares[index].customShiftX, mPaint);
    			}

				// With highlights drawn last (the setting returned below), this early branch is
				// skipped and the later one paints the highlight over the card.
				if (renderHighlights && renderHighlightsLast == false && importantSquares[index].highlightImageID >= 0)
				{
					boolean showThisHighlight = (importantSquares[index].floaterTypeID == mHighlightedID);
					if (showThisHighlight || renderHighlightsAlways)
					{
						if (mPieceSelected == true || ignoreSelectedPieceForHighlights == true)
			    			mPaint.setAlpha(255);
						else
							mPaint.setAlpha(128);

						canvas.drawBitmap(mBitmapArray[importantSquares[index].highlightImageID], importantSquares[index].posX + importantSquares[index].floaterShiftX, importantSquares[index].posY + importantSquares[index].floaterShiftY, mPaint);
					}
				}

				mPaint.setAlpha(importantSquares[index].floaterAlpha);
				
			    canvas.drawBitmap(mBitmapArray[importantSquares[index].floaterImageID], importantSquares[index].posX + importantSquares[index].floaterShiftX, importantSquares[index].posY + importantSquares[index].floaterShiftY, mPaint);
			    
			    if (importantSquares[index].extraImageID >= 0)
			    {
			    	try {
						mPaint.setAlpha(importantSquares[index].extraAlpha);
				    	canvas.drawBitmap(mBitmapArray[importantSquares[index].extraImageID], importantSquares[index].posX + importantSquares[index].floaterShiftX + importantSquares[index].extraShiftX, importantSquares[index].posY + importantSquares[index].floaterShiftY + importantSquares[index].extraShiftY, mPaint);
			    	} catch (Throwable e) {
						importantSquares[index].extraImageID = importantSquares[index].extraImageID;
					}
			    }
	             
				if (renderHighlights && renderHighlightsLast == true && importantSquares[index].highlightImageID >= 0)
				{
					boolean showThisHighlight = (importantSquares[index].floaterTypeID == mHighlightedID);
					if (showThisHighlight || renderHighlightsAlways)
					{
						if (mPieceSelected == true || ignoreSelectedPieceForHighlights == true)
			    			mPaint.setAlpha(255);
						else
							mPaint.setAlpha(128);

						canvas.drawBitmap(mBitmapArray[importantSquares[index].highlightImageID], importantSquares[index].posX + importantSquares[index].floaterShiftX, importantSquares[index].posY + importantSquares[index].floaterShiftY, mPaint);
					}
				}
				
				if (importantSquares[index].floaterRotation_Fixed != 0.0f)
				{
					canvas.restore();
				}
			}

        	// now draw objects that are being animated, followed by overlays
	    	for (int index = 0; index < importantSquares.length; index++)
	    	{
				// Moving and render-last squares are drawn whether or not they meet the clip, with
				// rotation and scale about their centre.
				if (importantSquares[index].floaterImageID >= 0 && (importantSquares[index].beingAnimated == true || importantSquares[index].forceRenderLast == true))
				{
					if (importantSquares[index].floaterRotation != 0.0f || importantSquares[index].scaleX != 1.0f || importantSquares[index].scaleY != 1.0f)
					{
						canvas.save();
						if (importantSquares[index].floaterRotation != 0.0f)
							canvas.rotate(importantSquares[index].floaterRotation, importantSquares[index].posX + importantSquares[index].floaterShiftX + importantSquares[index].sizeX/2, importantSquares[index].posY + importantSquares[index].floaterShiftY + importantSquares[index].sizeY/2);
						if (importantSquares[index].scaleX != 1.0f || importantSquares[index].scaleY != 1.0f)
							canvas.scale(importantSquares[index].scaleX, importantSquares[index].scaleY, importantSquares[index].posX + importantSquares[index].floaterShiftX + importantSquares[index].sizeX/2, importantSquares[index].posY + importantSquares[index].floaterShiftY + importantSquares[index].sizeY/2);
					}
	
					if (importantSquares[index].customImageID >= 0)
	    			{
			    		mPaint.setAlpha(255);
		    			
	    			    canvas.drawBitmap(mBitmapArray[importantSquares[index].customImageID], importantSquares[index].posX + importantSquares[index].floaterShiftX + importantSquares[index].customShiftX, importantSquares[index].posY + importantSquares[index].floaterShiftY + importantSquares[index].customShiftX, mPaint);
	    			}
	
					if (renderHighlightsOnAnim && renderHighlights && renderHighlightsLast == false && importantSquares[index].highlightImageID >= 0)
					{
				    	boolean showThisHighlight = (importantSquares[index].floaterTypeID == mHighlightedID); 
						if (showThisHighlight || renderHighlightsAlways)
						{
							if (mPieceSelected == true || ignoreSelectedPieceForHighlights == true)
				    			mPaint.setAlpha(255);
							else
								mPaint.setAlpha(128);
	
							canvas.drawBitmap(mBitmapArray[importantSquares[index].highlightImageID], importantSquares[index].posX + importantSquares[index].floaterShiftX, importantSquares[index].posY + importantSquares[index].floaterShiftY, mPaint);
						}
					}
	
					mPaint.setAlpha(importantSquares[index].floaterAlpha);
					
					canvas.drawBitmap(mBitmapArray[importantSquares[index].floaterImageID], importantSquares[index].posX + importantSquares[index].floaterShiftX, importantSquares[index].posY + importantSquares[index].floaterShiftY, mPaint);
					
					if (importantSquares[index].extraImageID >= 0)
				    {
						try {
							mPaint.setAlpha(importantSquares[index].extraAlpha);
					    	canvas.drawBitmap(mBitmapArray[importantSquares[index].extraImageID], importantSquares[index].posX + importantSquares[index].floaterShiftX + importantSquares[index].extraShiftX, importantSquares[index].posY + importantSquares[index].floaterShiftY + importantSquares[index].extraShiftY, mPaint);
						} catch (Throwable e) {
							importantSquares[index].extraImageID = importantSquares[index].extraImageID;
						}
						mPaint.setAlpha(255);
				    }
	
					if (renderHighlightsOnAnim && renderHighlights && renderHighlightsLast == true && importantSquares[index].highlightImageID >= 0)
					{
						boolean showThisHighlight = (importantSquares[index].floaterTypeID == mHighlightedID);
						if (showThisHighlight || renderHighlightsAlways)
						{
							if (mPieceSelected == true || ignoreSelectedPieceForHighlights == true)
				    			mPaint.setAlpha(255);
							else
								mPaint.setAlpha(128);
	
							canvas.drawBitmap(mBitmapArray[importantSquares[index].highlightImageID], importantSquares[index].posX + importantSquares[index].floaterShiftX, importantSquares[index].posY + importantSquares[index].floaterShiftY, mPaint);
						}
					}
	
					if (importantSquares[index].floaterRotation != 0.0f || importantSquares[index].scaleX != 1.0f || importantSquares[index].scaleY != 1.0f)
					{
						canvas.restore();
					}
				}

	        	// Overlay images are drawn without drag shift, on squares marked for rendering.
	        	if (importantSquares[index].overlayImageID >= 0 && importantSquares[index].needsRendering)
	        	{
		    		mPaint.setAlpha(importantSquares[index].overlayAlpha);
					canvas.drawBitmap(mBitmapArray[importantSquares[index].overlayImageID], importantSquares[index].posX, importantSquares[index].posY, mPaint);
	        	}
	
		        // Cleared so the next frame marks only squares in its own clip bounds.
		        importantSquares[index].needsRendering = false;
	    	}

			// cosmetic foreground image
			if (mBitmapForeground != null)
			{
	    		mPaint.setAlpha(255);
    			if (mRotate90Degrees == true)
    			{
    				GridSquareBase targetSquare = gridDefinition[gridDefinition.length-1][0];
    				canvas.drawBitmap(mBitmapForeground, targetSquare.posX, targetSquare.posY, mPaint);
    			}
    			else
    			{
    				GridSquareBase targetSquare = gridDefinition[0][0];
    				canvas.drawBitmap(mBitmapForeground, targetSquare.posX, targetSquare.posY, mPaint);
    			}
			}
    	}
    }
	
	/**
	 * Highlight settings for the base renderer: every square's highlight image is drawn after its
	 * card and at full alpha, whether or not it is the selected one.
	 */
	@Override
	public boolean gameSpecificIsLegalDragTarget(int targetID)
	{
		return true;
	}

	@Override
	public boolean getIgnoreSelectedPieceForHighlights()
	{
		return true;
	}

	@Override
	public boolean getRenderHighlights()
	{
		return true;
	}

	@Override
	public boolean getRenderHighlightsAlways()
	{
		return true;
	}

	@Override
	public boolean getRenderHighlightsLast()
	{
		return true;
	}

	@Override
	public boolean getRenderHighlightsOnAnim()
	{
		return true;
	}
	
	/**
	 * Moves every animating square to the new drag shift and rotation and redraws the union of
	 * their old and new areas, shadows included. If no square is animating, the area is empty
	 * (9999,9999,0,0).
	 */
	@Override
	public void setDragShift(int shiftX, int shiftY, float rotation, boolean expandForScale)
	{
		int minX = 9999;
		int minY = 9999;
		int maxX = 0;
		int maxY = 0;
		
		for (int index = 0; index < importantSquares.length; index++)
		{
			GridSquareBase square = importantSquares[index];
			if (square.beingAnimated)
			{
				int posX = square.posX;
				int posY = square.posY;
				int extentX = square.sizeX + m_shadowShift;
				int extentY = square.sizeY + m_shadowShift;
				
				// leave room for the square growing while it is scaled
				if (expandForScale)
				{
					// For scaling, the area becomes a square of the longer side times 10/7,
					// centred on the card. A 100×140 card gives 200×200, with x moved back 50 and
					// y back 30.
					if (extentX <= extentY)
						extentX = extentY;
					extentX = extentX * 10 / 7;
					posX -= (extentX - square.sizeX) / 2;
					posY -= (extentX - square.sizeY) / 2;
					extentY = extentX;
				}
				
				// area covered at the old position
				if (posX + square.floaterShiftX < minX)
					minX = posX + square.floaterShiftX;
				if (posY + square.floaterShiftY < minY)
					minY = posY + square.floaterShiftY;
				if (posX + square.floaterShiftX + extentX > maxX)
					maxX = posX + square.floaterShiftX + extentX;
				if (posY + square.floaterShiftY + extentY > maxY)
					maxY = posY + square.floaterShiftY + extentY;
				
				square.floaterShiftX = (short) shiftX;
				square.floaterShiftY = (short) shiftY;
				square.floaterRotation = rotation;
				
				// area covered at the new position
				if (posX + square.floaterShiftX < minX)
					minX = posX + square.floaterShiftX;
				if (posY + square.floaterShiftY < minY)
					minY = posY + square.floaterShiftY;
				if (posX + square.floaterShiftX + extentX > maxX)
					maxX = posX + square.floaterShiftX + extentX;
				if (posY + square.floaterShiftY + extentY > maxY)
					maxY = posY + square.floaterShiftY + extentY;
			}
		}
		
		invalidate(minX, minY, maxX, maxY);
	}
	
	/**
	 * Single-square form: runs only for an animating square with a non-zero shift or when forced,
	 * resets its rotation, and redraws the old and new areas plus the shadow offset.
	 */
	@Override
	public void setDragShift_Single(GridSquareBase square, int shiftX, int shiftY, boolean force)
	{
		if (square.beingAnimated && (shiftX != 0 || shiftY != 0 || force))
		{
			int posX = square.posX;
			int posY = square.posY;
			int sizeX = square.sizeX;
			int sizeY = square.sizeY;
			
			// area covered at the old position
			int minX = Math.min(posX + square.floaterShiftX, 9999);
			int minY = Math.min(posY + square.floaterShiftY, 9999);
			int maxX = Math.max(posX + square.floaterShiftX + sizeX + m_shadowShift, 0);
			int maxY = Math.max(posY + square.floaterShiftY + sizeY + m_shadowShift, 0);
			
			square.floaterShiftX = (short) shiftX;
			square.floaterShiftY = (short) shiftY;
			square.floaterRotation = 0.0f;
			
			// extend with the area covered at the new position
			invalidate(Math.min(posX + square.floaterShiftX, minX),
					Math.min(posY + square.floaterShiftY, minY),
					Math.max(posX + square.floaterShiftX + sizeX + m_shadowShift, maxX),
					Math.max(posY + square.floaterShiftY + sizeY + m_shadowShift, maxY));
		}
	}
	
	private LinearLayout m_info1;
	private LinearLayout m_info2;

	/**
	 * An inactive board ignores taps, drags and keys and never takes focus.
	 */
	private boolean m_inactiveBoard;
	
	public void setTextView(TextView textView)
	{
	}
	
	/**
	 * True if the last search started or card move set up was a hint.
	 */
	public boolean lastMoveWasAHint()
	{
		return m_animateMoveType == ANIMATION_TYPE_HINT;
	}
	
	/**
	 * Clears a hint's highlight and selection and redraws.
	 */
	public void resetAfterHint()
	{
		mHighlightedID = -1;
	    mPieceSelected = false;
	    
	    refreshBoardState(false);
	}

	/**
	 * Top of the raised hand minus an eighth of the selection jump.
	 */
	public int getHeightForTrumpIndicator()
	{
		return ((mControlHeight-m_cardSizeY) - m_cardPosYBonusForPaid) - m_selectedCardJump/8;
	}
	/**
	 * Returns K_SitOut for the lone player's partner (seat + 2 mod 4) up to hand resolution.
	 * Otherwise it returns K_Maker for the trump caller during trick play and resolution, and 0
	 * for everyone else.
	 */
	public int getPlayerStatus(int playerID)
	{
		final int trumpCaller = eng_getTrumpCaller();
		final int loneWolf = eng_getLoneWolfPlayer();
		int gameStage = eng_getGameStage();
		
		// calculate player status.
		int status = 0;
		
		if ((gameStage == EStageTrickPlay || gameStage == EStageResolveTrickScore || gameStage == EStageResolveHandScore) && playerID == trumpCaller)
			status = K_Maker;
		
		// the partner of a lone player sits out
		int partner = (loneWolf == 0) ? 2 : (loneWolf == 1 ? 3 : (loneWolf == 2 ? 0 : (loneWolf == 3 ? 1 : -1)));
		// With no lone player, loneWolf matches none of 0..3, partner is -1 and no seat sits out.
		// With loneWolf 1, seat 3 sits out until the stage passes EStageResolveHandScore.
		if (loneWolf == playerID || playerID != partner || gameStage > EStageResolveHandScore)
			return status;
		
		return K_SitOut;		
	}

    /**
     * Flies one card from startID to endID with a rotation based on the start seat. It clears
     * earlier animation flags and posts the swish sound.
     */
    public void setupCardMoveAnim(boolean isHint, int startID, int endID, boolean noBackFace)
    {
		// clear all dragging and previous animation
	    clearAllDraggingAndAnimation();

	    m_removeDeckDone = false;
	    m_animateHandResetDone = false;

	    m_animateMoveType = ANIMATION_TYPE_STANDARD;
	    if (isHint)
	    	m_animateMoveType = ANIMATION_TYPE_HINT;

	    float startAngle = 0.0f; 
	    float endAngle = 0.0f; 
	    
	    // Table squares render in the top layer, so a card already on the table stays visible
	    // above resting cards.
	    m_tableShortcuts[0].forceRenderLast = true;
	    m_tableShortcuts[1].forceRenderLast = true;
	    m_tableShortcuts[2].forceRenderLast = true;
	    m_tableShortcuts[3].forceRenderLast = true;

    	// Cards from seats 201, 202 and 203 start turned 90, 180 and 270 degrees and end upright.
    	// Seat 203 ends at 360 so it turns a quarter turn, not three quarters.
    	switch (startID)
    	{
			case 200:
				{
					startAngle = 0.0f;
					endAngle = 0.0f;
				}
				break;
			case 201:
				{
					startAngle = 90.0f;
					endAngle = 0.0f;
				}
				break;
			case 202:
				{
					startAngle = 180.0f;
					endAngle = 0.0f;
				}
				break;
			case 203:
				{
					startAngle = 360-90.0f;
					endAngle = 360.0f;
				}
				break;
			default: break;
    	}
	
		// With noBackFace set (discards), the flying card shows its back and no face.
		if (noBackFace)
		{
			loadFloaterImage(startID, cardBacks[m_pieceType], getSquare(startID).floaterTypeID, Bitmap.Config.ARGB_4444);
			loadExtraImage(startID, -1, Bitmap.Config.RGB_565);
		}
		
		// 12 frames with fast animation, otherwise 20.
		setupAnimation_Auto(startID, endID, startAngle, endAngle, m_fastAnimation ? 12 : 20, 15);

	    updateUndoAndMenuButtons();

  		mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_SWISH_SFX));
    }

	
	public void updateScoresAndStats()
	{
	    isGameOver();
	}


	/**
	 * Legal move count from the last eng_generateLegalMoves call.
	 */
	public int m_currentLegalMoveCount;

	/**
	 * Seat 0's bid is shown on the shared m_playerBoth label; other seats use their own bid label.
	 */
	public TextView getLastBidText()
	{
		TextView result;
		if (mLastBidMadeBy == 0)
			result = m_playerBoth;
		else
			result = m_bids[mLastBidMadeBy];
		
		return result;
	}

	/**
	 * Starts the dealing sequence. It locks input, resets the counters, picks packet sizes, plays
	 * the shuffle sound, hides the trump indicator and runs a pause animation;
	 * gameSpecificGetNextAnimation then deals packet by packet.
	 */
	public void startDealAnimation(boolean playSFX)
	{
		viewAccessMode = 1;

		clearAllDraggingAndAnimation();
		
		m_AnimDealShuffleDone = false;
		m_AnimDealCardRevealDone = false;
		m_AnimDealCardsDealt = 0;
		// Dealing starts with the seat after the dealer, wrapping from 3 to 0.
		m_AnimDealNextPlayer = eng_getDealer()+1;
		if (m_AnimDealNextPlayer > 3)
			m_AnimDealNextPlayer = 0;

		// choose how many cards each player will receive
		m_AnimDealDistribution[0] = mRandy.nextInt(2) + 2;
		// Each seat's first packet is 2 or 3 cards; setupSubDealAnimation changes it to 5 minus
		// that for the second packet, e.g. 2 then 3.
		m_AnimDealDistribution[1] = mRandy.nextInt(2) + 2;
		m_AnimDealDistribution[2] = mRandy.nextInt(2) + 2;
		m_AnimDealDistribution[3] = mRandy.nextInt(2) + 2;
		
    	mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_SHUFFLE_SFX));
    	
		updatePlayerIndicators(true, true);

		if (m_trumpLayout4 != null)
			m_trumpLayout4.setVisibility(View.INVISIBLE);
		
		// The opening pause is 40 frames when the shuffle sound plays and 1 frame otherwise.
		setupSubDealDummyAnimation(playSFX ? 40 : 1);
	}

	/**
	 * Deals one packet: two or three card backs fly from the dealer's hand squares to the target
	 * seat's staggered squares. It then sets the target's next packet size and moves on to the
	 * next seat, skipping the dealer.
	 */
	public void setupSubDealAnimation()
	{
		clearAllDraggingAndAnimation();

		int targetPlayer = m_AnimDealNextPlayer;
		int currentPlayer = eng_getDealer();
		
		loadFloaterImage(200 + currentPlayer, cardBacks[m_pieceType], (short)-1, Bitmap.Config.ARGB_4444);
		loadExtraImage(200 + currentPlayer, -1, Bitmap.Config.RGB_565);
    	setBeingAnimated_FromTo(200 + currentPlayer, 200 + targetPlayer);
		loadFloaterImage(400 + currentPlayer, cardBacks[m_pieceType], (short)-1, Bitmap.Config.ARGB_4444);
		loadExtraImage(400 + currentPlayer, -1, Bitmap.Config.RGB_565);
    	setBeingAnimated_FromTo(400 + currentPlayer, 400 + targetPlayer);
    	
    	// A third card flies only when this packet holds 3 cards.
    	if (m_AnimDealDistribution[targetPlayer] >= 3)
    	{
    		loadFloaterImage(600 + currentPlayer, cardBacks[m_pieceType], (short)-1, Bitmap.Config.ARGB_4444);
    		loadExtraImage(600 + currentPlayer, -1, Bitmap.Config.RGB_565);
        	setBeingAnimated_FromTo(600 + currentPlayer, 600 + targetPlayer);
    	}
    	
    	m_animateMoveType = ANIMATION_TYPE_STANDARD;
		setupAnimation_Multi_Offset(15, 15);
		
		mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_SWISH_SFX));
		
		// the next round gives this player the rest of the five cards
		m_AnimDealDistribution[targetPlayer] = 5-m_AnimDealDistribution[targetPlayer];
		// gameSpecificGetNextAnimation stops dealing packets once this reaches 6.
		m_AnimDealCardsDealt++;
		
		// The dealer is skipped, so the six packets cycle through the other three seats twice.
		do
		{
			m_AnimDealNextPlayer++;
			if (m_AnimDealNextPlayer > 3)
				m_AnimDealNextPlayer = 0;
		}
		while (m_AnimDealNextPlayer == currentPlayer);
	}
	

	/**
	 * Marks square 200 to animate onto itself, which gives a stationary pause of animLength
	 * frames.
	 */
	public void setupSubDealDummyAnimation(int animLength)
	{
    	setBeingAnimated_FromTo(200, 200);
    	
    	m_animateMoveType = ANIMATION_TYPE_STANDARD;
		setupAnimation_Multi(animLength, 15);
	}
	
	/**
	 * Refreshes seat labels from the engine: bid or pass text, maker and sit-out tags with the
	 * trump image, trick counts, name colours, dealer marker and both team scores. With cacheIn
	 * set, the trick-stage tags and trick counts stay hidden.
	 */
	public void updatePlayerIndicators(boolean colouredNames, boolean cacheIn)
    {
    	final int currentPlayer = eng_getCurrentPlayer();
    	final int matchStage = eng_getGameStage();

    	// Nothing is updated until the label arrays were supplied by initView.
    	if (m_bids != null)
    	{
	    	for (int index = 0; index < 4; index++)
	    	{
	    		m_tempBids[index] = m_bids[index];
	    		m_tempTricks[index] = m_tricks[index];

	    		m_tempBidsWithTrumps[index] = m_bidsWithTrump[index];
	    		m_bidsWithTrump[index].setVisibility(View.INVISIBLE);
	    		
	    		m_trumpImages[index].setVisibility(View.INVISIBLE);
	    	}
	    	
	    	// In trick stages, when seat 0 is maker or sitting out, the shared label is hidden and
	    	// seat 0 keeps separate labels. Otherwise bids and tricks go to the shared label,
	    	// except during bidding, when tricks keep their own view.
	    	if ((matchStage == EStageTrickPlay || matchStage == EStageResolveTrickScore || matchStage == EStageResolveHandScore || matchStage == EStageRoundOver)
	    			&& (getPlayerStatus(PLAYER_HUMAN) == K_Maker || getPlayerStatus(PLAYER_HUMAN) == K_SitOut))
	    	{
    			m_playerBoth.setVisibility(View.INVISIBLE);
	    	}
	    	else
	    	{
    			m_bids[PLAYER_HUMAN].setVisibility(View.INVISIBLE);
    			m_tricks[PLAYER_HUMAN].setVisibility(View.INVISIBLE);
    			m_bidsWithTrump[PLAYER_HUMAN].setVisibility(View.INVISIBLE);

    			// the human's bid and tricks share one text view
    			m_tempBids[PLAYER_HUMAN] = m_playerBoth;
    			m_tempTricks[PLAYER_HUMAN] = m_tempBids[PLAYER_HUMAN]; 

    			if (matchStage == EStageTrumpChoose || matchStage == EStageTrumpAccept)
    			{
	    			m_tempTricks[PLAYER_HUMAN] = m_tricks[PLAYER_HUMAN];
    			}
	    	}
	    	
	    	// The seat to move is shown in white and the others in grey.
	    	if (colouredNames == true)
	    	{
	    		for (int index = 0; index < 4; index++)
	    		{
	    			if (m_names[index] != null)
	    			{
	    				if (currentPlayer == index)
	    					m_names[index].setTextColor(Color.rgb(255, 255, 255));
	    				else
	    					m_names[index].setTextColor(Color.rgb(180, 180, 180));
	    			}
	    		}
	    	}

	    	final int[] scoreData = eng_getScoreData();
	    	mScoreData = scoreData;
	    	
	    	int trumpCaller = eng_getTrumpCaller(); 
	    	
	    	for (int index = 0; index < 4; index++)
	    	{
	    		if (matchStage == EStageTrumpAccept || matchStage == EStageTrumpChoose)
	    		{
	    			m_tempBids[index].setText("Passed");

	    			int stageFlag = 1;
	    			if (matchStage == EStageTrumpChoose)
	    				stageFlag = 2;
	    			
    				// scoreData[2..5] holds per-seat bid flags. A seat shows "Passed" when its flag
    				// equals the round, 1 for accept or 2 for choose.
    				if (scoreData[index + 2] == stageFlag)
    					m_tempBids[index].setVisibility(View.VISIBLE);
	    			else
    					m_tempBids[index].setVisibility(View.INVISIBLE);
	    		}
	    		else
	    		if (matchStage == EStageDiscard)
	    		{
	    			// In the discard stage only the trump caller's label changes, to "Accepted";
	    			// the other labels keep their state.
	    			if (index == trumpCaller)
		    		{
		    			m_tempBids[index].setText("Accepted");
		    			m_tempBids[index].setVisibility(View.VISIBLE);
		    		}
	    		}
	    		else
	    		if ((matchStage == EStageTrickPlay || matchStage == EStageResolveTrickScore || matchStage == EStageResolveHandScore || matchStage == EStageRoundOver) && !cacheIn)
	    		{
	    			// Once play starts, each seat shows Maker with the trump suit image, "Sit
	    			// Out", or a blank label.
	    			if (getPlayerStatus(index) == K_Maker)
	    			{
		    			m_tempBidsWithTrumps[index].setText("Maker");
	    				m_tempBidsWithTrumps[index].setVisibility(View.VISIBLE);

	    				// show trump image
	    				m_trumpImages[index].setVisibility(View.VISIBLE);

	    				int trumpSuit = eng_getTrumpSuit();
	    				if (trumpSuit == K_Hearts_Raw)
		    				m_trumpImages[index].setImageResource(R.drawable.suit_hearts);
	    				else
	    				if (trumpSuit == K_Clubs_Raw)
		    				m_trumpImages[index].setImageResource(R.drawable.suit_clubs);
	    				else
	    				if (trumpSuit == K_Diamonds_Raw)
		    				m_trumpImages[index].setImageResource(R.drawable.suit_diamonds);
	    				else
	    				if (trumpSuit == K_Spades_Raw)
		    				m_trumpImages[index].setImageResource(R.drawable.suit_spades);
	    				else
							m_trumpImages[index].setImageResource(R.drawable.suit_spades);
	    				
			    		m_tempBids[index].setVisibility(View.INVISIBLE);
	    			}
	    			else
	    			if (getPlayerStatus(index) == K_SitOut)
	    			{
		    			m_tempBids[index].setText("Sit Out");
		    			m_tempBids[index].setVisibility(View.VISIBLE);
	    			}
	    			else
	    			{
		    			m_tempBids[index].setText(" ");
		    			m_tempBids[index].setVisibility(View.VISIBLE);
	    			}
	    		}
	    		else
	    		{
	    			m_tempBids[index].setVisibility(View.INVISIBLE);
	    		}
	    	}
	    	
	    	final int dealer = eng_getDealer();

	    	// The dealer's face overlay is the only one shown.
	    	for (int index = 0; index < 4; index++)
	    	{
	    		final ImageView faceOverlay = m_faceOverlays[index];
	    		if (faceOverlay != null)
	    		{
	    			if (dealer == index)
	    				faceOverlay.setVisibility(VISIBLE);
	    			else
	    				faceOverlay.setVisibility(INVISIBLE);
	    		}
	    	}
	    	
	    	for (int index = 0; index < 4; index++)
	    	{
	    		// Trick counts appear from trick play through round over, and only with coloured
	    		// names and cacheIn off.
	    		if ((matchStage >= EStageTrickPlay && matchStage <= EStageRoundOver) && colouredNames == true && cacheIn == false)
		    	{
	    			m_tempTricks[index].setVisibility(View.VISIBLE);
	    			// scoreData[6..9] holds the tricks won by each seat.
	    			m_tempTricks[index].setText("Won: " + String.valueOf(scoreData[6 + index]));
		    	}
	    		else
	    		{
	    			m_tempTricks[index].setVisibility(View.INVISIBLE);
	    		}
	    	}
	    	
	    	m_playerLayouts[0].setVisibility(View.VISIBLE);
	    	// The score panel is hidden at the start of a match or when the engine reports a
	    	// negative score.
	    	if (scoreData[0] < 0 || eng_getGameStage() == EStageStartOfMatch)
	    		m_playerLayouts[0].setVisibility(View.INVISIBLE);
	    	
	    	m_scores[0].setText("Our\nScore\n" + String.valueOf(scoreData[0]));
	    	m_scores[1].setText("Their\nScore\n" + String.valueOf(scoreData[1]));
    	}
    }

	/**
	 * On drag release during trick play or discard, it highlights the card under the finger. A
	 * highlighted card named by a legal move starts its flight to square 100 (play) or 102
	 * (discard, face down); otherwise the illegal-move message is posted. It returns 1 when a
	 * flight starts and 0 otherwise.
	 */
	@Override
	public int gameSpecificFinishDrag(final short targetX, final short targetY)
	{
		if (isGameOver() || m_boardLocked || m_inactiveBoard)
    		return 0;
		
		int stageType = eng_getGameStage();
    	if ((stageType == EStageTrickPlay || stageType == EStageDiscard) && isHumanMove() == true)
	    {
			GridSquareBase gsb = selectCard(targetX, targetY, false);
			if (gsb != null)
			{
		    	// selected and active
				mHighlightedID = gsb.id;
			}

			if (mHighlightedID != -1 && (stageType == EStageTrickPlay || stageType == EStageDiscard))
			{
        		// Square IDs 0..14 are the hand slots, so getSquare here finds the same square as
        		// m_cardShortcuts.
        		GridSquareBase highlightedSquare = getSquare(mHighlightedID);

		    	m_currentLegalMoveCount = eng_generateLegalMoves();
		    	
    			for (int index = 0; index < m_currentLegalMoveCount; index++)
    			{
					m_animateMoveInfo = eng_getMoveData(index);

					if (m_animateMoveInfo[0] == EMoveTrickPlay && m_animateMoveInfo[1] == highlightedSquare.floaterTypeID)
					{
	        			setupCardMoveAnim(false, mHighlightedID, 100, false);
	        			return 1;
					}
					else
					if (m_animateMoveInfo[0] == EMoveDiscard && m_animateMoveInfo[1] == highlightedSquare.floaterTypeID)
					{
	        			setupCardMoveAnim(false, mHighlightedID, 102, true);
	        			return 1;
					}
    			}

		    	// As in selectPieceFromPointer, the last history move is stored for the
		    	// illegal-move message.
		    	mMoveData = eng_getMoveFromHistory(eng_getCurrentMoveInHistory()-1);
		    	mIllegalMoveType = 0;
			    
			    mActivityHandler.sendMessage(mActivityHandler.obtainMessage(MESSAGE_EUCHRE_ILLEGAL_MOVE));

    			mHighlightedID = -1;
    			
		        refreshBoardState(false);
			}
		}
		
		return 0;
	}

	/**
	 * Native call behind repositionGameInReview.
	 */
	public native void eng_jumpToGivenMove(int moveIndex);
}
