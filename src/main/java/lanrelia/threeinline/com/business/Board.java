/*
 * Models a three-in-a-row game on nine boxes and picks moves for computer-controlled players.
 * Boxes 0-7 run around the border and 8 is the center, so the grid reads 0 1 2 / 7 8 3 / 6 5 4,
 * which the eight lines in combinations encode. Every move, human or computer, goes through play.
 * play writes the box, records it in moves, swaps the current player, advances playNumber and
 * recomputes status. playComputer picks a box from the play number, the current player's
 * difficulty and earlier moves, and its fallback chains rely on play returning false for a
 * negative or occupied box.
 */
package lanrelia.threeinline.com.business;

import java.util.Random;

import lanrelia.threeinline.com.exceptions.BoxOccupiedException;
import lanrelia.threeinline.com.exceptions.IncorrectPlayerException;
import lanrelia.threeinline.com.exceptions.IncorrectPositionException;
import lanrelia.threeinline.com.exceptions.IncorrectTypePlayerException;

public class Board {

	/**
	 * Box contents: 0 is empty, and 1 and 2 are the two players.
	 */
	public final static int PLAYER_EMPTY = 0;

	public final static int PLAYER_ONE = Board.PLAYER_EMPTY + 1;

	public final static int PLAYER_TWO = Board.PLAYER_ONE + 1;

	/**
	 * Player types run 0-3, and setTypePlayerOne/Two reject any other value.
	 */
	public final static int TYPE_HUMAN = 0;

	public final static int TYPE_COMPUTER_EASY = Board.TYPE_HUMAN + 1;

	public final static int TYPE_COMPUTER_MEDIUM = Board.TYPE_COMPUTER_EASY + 1;

	public final static int TYPE_COMPUTER_HARD = Board.TYPE_COMPUTER_MEDIUM + 1;

	/**
	 * Status reuses the player ids, so a win status equals the winner's number, 0 means still
	 * playing and a tie is 3.
	 */
	public final static int STATUS_PLAYING = Board.PLAYER_EMPTY;

	public final static int STATUS_WIN_ONE = Board.PLAYER_ONE;

	public final static int STATUS_WIN_TWO = Board.PLAYER_TWO;

	public final static int STATUS_TIE = Board.STATUS_WIN_TWO + 1;

	/**
	 * Each triple is a winning line of box indices: three rows, three columns and two diagonals,
	 * each diagonal passing through center box 8.
	 */
	private static final int[][] combinations = { { 0, 1, 2 },
			{ 7, 8, 3 }, { 6, 5, 4 }, { 0, 7, 6 }, { 1, 8, 5 }, { 2, 3, 4 },
			{ 0, 8, 4 }, { 2, 8, 6 } };

	/**
	 * Returns indices into combinations found by the last getThreeInLine call, padded with -1, or
	 * a single -1 before any check has run.
	 */
	public int[] getLinesWinner() {
		return (linesWinner == null ? new int[] { -1 } : linesWinner);
	}

	private int[] linesWinner;

	public int[][] getCombinations() {
		return combinations;
	}

	public final static int MAX_BOXES = 9;

	/**
	 * Holds one player id per box, indexed 0-8.
	 */
	private int[] boxes;

	private int status;

	private int currentPlayer;

	/**
	 * The 1-based number of the next move, so it is 10 once nine moves have been made.
	 */
	private int playNumber;

	private int typePlayerOne;

	private int typePlayerTwo;

	/**
	 * moves[k] is the box taken on play k+1, and -1 marks plays not yet made.
	 */
	private int[] moves;
	
	/**
	 * Does nothing when the game is over or the current player is human; otherwise it branches on
	 * the play number and the difficulty and makes at most one move.
	 */
	public void playComputer() {
		
		if ( isEnded() ) {
			return;
		}
		
		if ( isCurrentPlayerHuman() ) 
			return;

		
		switch ( getPlayNumber() ) {

			case 1 :


				// The first move of a game is random at every difficulty.
				if ( IAmEasy() || IAmMedium() || IAmHard() )
					play( getBoxPosRandomFree() );

			break;

			case 2 :


				if ( IAmEasy() )

					play( getBoxPosRandomFree() );

				else
				if ( IAmMedium() ) {
					// Medium takes the center, and if play refuses it, a free corner.
					if (! play( getBoxPosCenter() ) )
						play( getBoxPosAnyCornerFree() );
				} else
				if ( IAmHard() ) {

					// At play 2 this is moves[0], the opponent's opening.
					int moveHuman = getPreviousMove(1);

					if ( isLateral(moveHuman) ) {
						// Offsets of ±1 reach the two corners beside that edge and ±4 the opposite
						// edge; for edge 1 the candidates are 0, 2, 5 and 5.
						play(getNextBoxBorderPos(moveHuman, giveMeOnlyOne(new int[]{1, -1, 4, -4})));
					} else
					if ( isCorner(moveHuman) ) {
						play(getBoxPosCenter());
					} else {
						play(getBoxPosAnyCornerFree());
					}
					
				}

			break;

			case 3 :


				if ( IAmEasy() || IAmMedium() ) {
					
					if (! play( getBoxPosForTwoInLine( getCurrentPlayer( ) ) ) )
						play( getBoxPosRandomFree() );

				} else 
				if ( IAmHard() ) {
					
					// At play 3 these are moves[0] (own opening) and moves[1] (the opponent's
					// reply).
					int moveOwnOpening = getPreviousMove(2);
					int moveOpponentReply = getPreviousMove(1);
					
					if ( isCenter( moveOwnOpening ) ) {

						if ( isLateral( moveOpponentReply ) ) {
							// For a reply on edge 3 the candidates are 2, 1, 0, 4, 5, 6, which is
							// every border box except 3 and the opposite edge 7.
							play(getNextBoxBorderPos(moveOpponentReply, giveMeOnlyOne(new int []{-1, -2, -3, 1, 2, 3})));
						} else
							play(getBoxPosRandomFree());

					} else
					if ( isCorner( moveOwnOpening ) ) {

						if ( isCenter( moveOpponentReply ) ) {
							play(getBoxPosRandomFree());
						} else {
							
							
							// Offsets 3-5 are the far side of the own corner (boxes 3, 4, 5 for
							// corner 0); the reply is then a corner two steps either way (2 or 6).
							if (  isBoxOccupied(getNextBoxBorderPos(moveOwnOpening, 3))
									|| isBoxOccupied(getNextBoxBorderPos(moveOwnOpening, 4))
									|| isBoxOccupied(getNextBoxBorderPos(moveOwnOpening, 5)) )
								
								play(getNextBoxBorderPos(moveOwnOpening, giveMeOnlyOne(new int [] { 2, -2 })));

							else
							
							if ( isBoxOccupied(getNextBoxBorderPos(moveOwnOpening, 1)) ) {
								// For corner 0, a reply on 1 leads to 6 or 7; the next branches
								// mirror this for replies on 2, 7 and 6.
								play(getNextBoxBorderPos(moveOwnOpening, giveMeOnlyOne(new int[]{-2, -1})));
							} else
							if ( isBoxOccupied(getNextBoxBorderPos(moveOwnOpening, 2)) ) {
								play(getNextBoxBorderPos(moveOwnOpening, giveMeOnlyOne(new int[]{-1, -2, -4})));
							} else
							if ( isBoxOccupied(getNextBoxBorderPos(moveOwnOpening, -1)) ) {
								play(getNextBoxBorderPos(moveOwnOpening, giveMeOnlyOne(new int[]{2, 1})));
							} else
							if ( isBoxOccupied(getNextBoxBorderPos(moveOwnOpening, -2)) ) {
								play(getNextBoxBorderPos(moveOwnOpening, giveMeOnlyOne(new int[]{1, 2, 4})));
							} 
							
						}

					} else
					if ( isLateral( moveOwnOpening ) ) {

						// Own opening on an edge: a reply on a neighbouring corner gets the
						// center, and a reply further away gets either the center or the corner
						// beside the own edge.
						if ( isBoxOccupied ( getNextBoxBorderPos(moveOwnOpening, -1) )
								|| isBoxOccupied ( getNextBoxBorderPos(moveOwnOpening, 1) ) )
							play(getBoxPosCenter());
						else
						if ( isBoxOccupied ( getNextBoxBorderPos(moveOwnOpening, -2) ) )
							play(new Random().nextInt(2) == 0
									? getBoxPosCenter() : getNextBoxBorderPos(moveOwnOpening, -1));
						else
						if ( isBoxOccupied ( getNextBoxBorderPos(moveOwnOpening, 2) ) )
							play(new Random().nextInt(2) == 0
									? getBoxPosCenter() : getNextBoxBorderPos(moveOwnOpening, 1));
						else
						if ( isBoxOccupied ( getNextBoxBorderPos(moveOwnOpening, -3) ) )
							play(getNextBoxBorderPos(moveOwnOpening, -1));
						else
						if ( isBoxOccupied ( getNextBoxBorderPos(moveOwnOpening, 3) ) )
							play(getNextBoxBorderPos(moveOwnOpening, 1));
						else
						if ( isBoxOccupied ( getNextBoxBorderPos(moveOwnOpening, 4) ) )
							play(getBoxPosRandomFree());
						else
						if ( isBoxOccupied ( getBoxPosCenter() ) )
							play(getNextBoxBorderPos(moveOwnOpening, giveMeOnlyOne(new int []{1, 2, 3, -1, -2, -3})));

					}
					
				}
	
			break;

			case 4 :

				// At play 4 the mover has only one mark, so Easy first blocks and then builds a
				// line.
				if ( IAmEasy() ) {

					if (! play( getBoxPosForThreeInLine( getOpponentPlayer() ) ) )
						if (! play( getBoxPosForTwoInLine( getCurrentPlayer() ) ) )
							play( getBoxPosRandomFree() );

				} else
				if ( IAmMedium() ) {

					// Priority: complete own line, block the opponent's, make a fork, block the
					// opponent's fork, build own line, spoil the opponent's, and finally random.
					if (! play(
							getBoxPosForThreeInLine( getCurrentPlayer() ) ) )
						if (! play( 
							getBoxPosForThreeInLine( getOpponentPlayer() ) ) )
							if (! play( 
								getBoxPosForTriangulation( getCurrentPlayer() ) ) )
								if (! play(
									getBoxPosForTriangulation( getOpponentPlayer() ) ) )
									if (! play( 
										getBoxPosForTwoInLine( getCurrentPlayer() ) ) )
										if (! play(getBoxPosForTwoInLine( getOpponentPlayer() ) ) )
											play( getBoxPosRandomFree() );

				} else
				if ( IAmHard() ) {

					// At play 4, these are moves[0] (the opponent) and moves[1] (own).
					int moveHumanCorner = getPreviousMove(3);
					int moveComputerCenter = getPreviousMove(2);
					
					// The opponent holds a corner and its opposite (+4, e.g. 0 and 4) around own
					// center, so an edge is taken.
					if ( isCorner ( moveHumanCorner ) 
							&& isCenter ( moveComputerCenter )
							&& isBoxOccupied( getNextBoxBorderPos ( moveHumanCorner, 4 ) ) ) {
						play(getBoxPosAnyLateralFree());
						
					} else 
					if ( isCenter ( moveHumanCorner )
							&& isCorner ( moveComputerCenter ) 
							&& isBoxOccupied( getNextBoxBorderPos ( moveComputerCenter, 4 ) ) ) {
						// The opponent holds the center and the corner opposite own corner, so
						// another corner is taken.
						play(getBoxPosAnyCornerFree());
						
					} else
					if ( isCorner( moveComputerCenter )
							&& isBoxOccupied( getNextBoxBorderPos ( moveComputerCenter, 1 ) )
							&& (isBoxOccupied(getNextBoxBorderPos(moveComputerCenter, 2))
								|| isBoxOccupied(getNextBoxBorderPos(moveComputerCenter, 3))
							) ) {
						
						// Own corner 0 with the opponent on 1 and on 2 or 3 leads to playing 6,
						// the corner two steps back.
						play(getNextBoxBorderPos(moveComputerCenter, -2));
				
					} else
					if ( isCorner( moveComputerCenter )
							&& isBoxOccupied( getNextBoxBorderPos ( moveComputerCenter, -1 ) )
							&& (isBoxOccupied(getNextBoxBorderPos(moveComputerCenter, -2))
								|| isBoxOccupied(getNextBoxBorderPos(moveComputerCenter, -3))
							) ) {
						
						play(getNextBoxBorderPos(moveComputerCenter, 2));
				
					} else
					if ( isLateral ( moveComputerCenter )
							&& isBoxOccupied(getNextBoxBorderPos(moveComputerCenter, -2))
							&& isBoxOccupied(getNextBoxBorderPos(moveComputerCenter, -4)) ) {
						// Own edge 3 with the opponent on 1 and 7 gives 3 - 5 = -2, which wraps to
						// corner 6; the next branch mirrors this with +5.
						play(getNextBoxBorderPos(moveComputerCenter, -5));
				
					} else
					if ( isLateral ( moveComputerCenter )
							&& isBoxOccupied(getNextBoxBorderPos(moveComputerCenter, 2))
							&& isBoxOccupied(getNextBoxBorderPos(moveComputerCenter, 4)) ) {
						play(getNextBoxBorderPos(moveComputerCenter, 5));
				
					} else
						
					if (! play( getBoxPosForThreeInLine( getCurrentPlayer() ) ) )
					if (! play( getBoxPosForThreeInLine( getOpponentPlayer() ) ) ) 
					if (! play( getBoxPosForTriangulation( getCurrentPlayer() ) ) )
					if (! play( getBoxPosForTriangulation( getOpponentPlayer() ) ) )
					if (! play( getBoxPosForTwoInLine( getCurrentPlayer() ) ) )
					if (! play( getBoxPosForTwoInLine( getOpponentPlayer() ) ) )
						play( getBoxPosRandomFree() );
					
				}

			break;

			case 5 :

			case 6 :

			case 7 :

			case 8 :

			case 9 :

				// Plays 5-9 share this logic. Easy skips fork detection and never spoils the
				// opponent's lines.
				if ( IAmEasy() ) {

					if (! play( getBoxPosForThreeInLine( getCurrentPlayer() ) ) )
						if (! play( 
							getBoxPosForThreeInLine( getOpponentPlayer() ) ) )
							if (! play( getBoxPosForTwoInLine( getCurrentPlayer() ) ) )
								play( getBoxPosRandomFree() );

				} else
				if ( IAmMedium() || IAmHard() ) {

					// Medium and Hard use the same full priority chain from play 5 on.
					if (! play( 
						getBoxPosForThreeInLine( getCurrentPlayer() ) ) )
						if (! play( 
							getBoxPosForThreeInLine( getOpponentPlayer() ) ) )
							if (! play( 
								getBoxPosForTriangulation( getCurrentPlayer() ) ) )
								if (! play( 
									getBoxPosForTriangulation( getOpponentPlayer() ) ) )
									if (! play( 
										getBoxPosForTwoInLine( getCurrentPlayer() ) ) )
										if (! play( 
											getBoxPosForTwoInLine( getOpponentPlayer() ) ) )
											play( getBoxPosRandomFree() );

				}

			break;

			default :

				// Any other play number falls back to a random free box.
				play( getBoxPosRandomFree() );

		}

	}

	/**
	 * Returns the empty box of the first line in which the player already has two marks, or -1.
	 */
	private int getBoxPosForThreeInLine ( int player ) {
		return getBoxPosForThreeInLine ( player, 1 );
	}
	
	/**
	 * Counts qualifying lines (two of player's marks and one empty box) in combinations order and
	 * answers for the maxNumber-th one; maxNumber 2 returns the second such line's empty box.
	 */
	private int getBoxPosForThreeInLine ( int player, int maxNumber ) {

		int counter = 0;

		for ( int i = 0; i < combinations.length; i++ ) {

			if ( getCantInLine ( combinations[i], player ) == 2
					&& getCantInLine ( combinations[i], PLAYER_EMPTY ) == 1 ) {

				if ( ++counter == maxNumber ) {
				
					
					// Exactly one box of a qualifying line is empty, and it is returned.
					if ( getBox ( combinations[i][0] ) == PLAYER_EMPTY )
						return combinations[i][0];
	
					else
					if ( getBox ( combinations[i][1] ) == PLAYER_EMPTY )
						return combinations[i][1];
	
					else
					if ( getBox ( combinations[i][2] ) == PLAYER_EMPTY )
						return combinations[i][2];
				
				}
				
			}

		}

		// A -1 result makes play return false, which moves the caller's chain to its next choice.
		return -1;
	
	}

	/**
	 * Finds boxes that would give the player two distinct winning threats at once, and picks one
	 * of them at random.
	 */
	private int getBoxPosForTriangulation( int player ) {
		
		
        int [] triangulations = new int [] { -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		
		int numberIndex = 0;
		
		for ( int i = 0; i < MAX_BOXES; i++ ) {
			try {
				
				if ( getBox( i ) == Board.PLAYER_EMPTY ) {

					// Trial placement, which must be undone at the end of the iteration so later
					// checks and the real board see the original position.
					setBox( i, player );

					// The first and second qualifying lines must end on different empty boxes; if
					// both need the same box, one block stops both and it is no fork.
					if ( getBoxPosForThreeInLine( player, 1 ) > -1
							&& getBoxPosForThreeInLine( player, 2 ) > -1
							&& getBoxPosForThreeInLine( player, 1 ) != getBoxPosForThreeInLine( player, 2 ) ) {
						triangulations[ numberIndex++ ] = i;
					}
					
					setBox( i, Board.PLAYER_EMPTY );

				}
				
			} catch ( IncorrectPositionException e ) {

				e.printStackTrace();
				// A setBox failure ends the search and keeps whatever candidates were found so
				// far.
				break;

			} catch ( IncorrectPlayerException e ) {

				e.printStackTrace();
				break;

			}
			
		}
		
		if ( numberIndex == 0 )
			return -1;
		else
			return triangulations[ new Random().nextInt( numberIndex ) ];
		
	}
	
	/**
	 * Collects the empty boxes of every line where the player has one mark and two empties, then
	 * returns one at random or -1.
	 */
	private int getBoxPosForTwoInLine( int player ) {
		
		int [] twoInLines = new int [] { -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		
		int j = 0;
		
		
		for ( int i = 0; i < combinations.length; i++ ) {
			if ( getCantInLine ( combinations[i], player ) == 1 
					&& getCantInLine ( combinations[i], PLAYER_EMPTY ) == 2 ) {

				// Each box is stored at its own index, so a box shared by several lines is kept
				// only once.
				if ( getBox ( combinations[i][0] ) == PLAYER_EMPTY )
					twoInLines[ combinations[i][0] ] = combinations[i][0];
				if ( getBox ( combinations[i][1] ) == PLAYER_EMPTY )
					twoInLines[ combinations[i][1] ] = combinations[i][1];
				if ( getBox ( combinations[i][2] ) == PLAYER_EMPTY )
					twoInLines[ combinations[i][2] ] = combinations[i][2];

			}
		}
		
		// Compacts the kept boxes to the front; [-1,-1,-1,3,-1,-1,-1,7,-1] becomes 3 and 7 in
		// slots 0 and 1 with j = 2.
		for ( int i = 0; i < twoInLines.length; i++ ) {
			if ( twoInLines[i] != -1 ) {
				twoInLines[j] = twoInLines[i];
				if ( i > j ) {
					twoInLines[i] = -1;
				}
				j++;
			}
		}
		
		return ( j != 0 ? twoInLines[ new Random().nextInt(j) ] : -1 );
		
	}

	/**
	 * Counts the boxes of a line that hold the given value; with PLAYER_EMPTY it counts free
	 * boxes.
	 */
	private int getCantInLine(int[] line, int player) {
		int count = 0;
		for (int i = 0; i < line.length; i++) {
			if ( getBox(line[ i ]) == player )
				count++;
		}
		return count;
	}

	private boolean isCenter( int pos ) {
		return pos == getBoxPosCenter();
	}
	
	/**
	 * Odd indices 1, 3, 5 and 7 are the edges.
	 */
	private boolean isLateral( int pos ) {
		return pos % 2 == 1;
	}

	/**
	 * Even indices other than the center (8) are the corners 0, 2, 4 and 6.
	 */
	private boolean isCorner( int pos ) {
		return pos % 2 == 0 && ! isCenter( pos );
	}
	
	/**
	 * Difficulty checks read the type of whoever is to move now.
	 */
	private boolean IAmHard() {
		return getTypeCurrentPlayer() == Board.TYPE_COMPUTER_HARD;
	}

	private boolean IAmMedium() {
		return getTypeCurrentPlayer() == Board.TYPE_COMPUTER_MEDIUM;
	}

	private boolean IAmEasy() {
		return getTypeCurrentPlayer() == Board.TYPE_COMPUTER_EASY;
	}

	/**
	 * nth 1 is the most recent move; at playNumber 4 it reads moves[2]. nth must stay below
	 * playNumber.
	 */
	private int getPreviousMove( int nth ) {
		return getMove(getPlayNumber() - nth - 1);
	}
	
	private boolean isCenterBoxOccupied() throws IncorrectPositionException {
		return (getBox(8) != PLAYER_EMPTY);
	}
	
	private void playOnCenter() throws BoxOccupiedException, IncorrectPositionException {
		play(8);
	}
	
	private int getBoxPosCenter() {
		return 8;
	}
	
	/**
	 * Returns one element chosen uniformly at random.
	 */
	private int giveMeOnlyOne ( int set[]) {
		return set [ new Random().nextInt(set.length) ];
	}
	
	private int getBoxPosRandomFree() {
		
		// playNumber 10 means all nine boxes are full, so the loop below would find nothing.
		if ( getPlayNumber() == 10 )  
			return -1;
		
		int goal = -1;

		do {
			goal = new Random().nextInt( MAX_BOXES );
		} while (! (getBox(goal) == Board.PLAYER_EMPTY ));
		 
		return goal;
		
	}

	/**
	 * The offsets add up to 0, 2, 6 and 12, so from a random even start the loop visits all four
	 * corners; -2 means none is free, and play rejects it.
	 */
	private int getBoxPosAnyCornerFree() {
		boolean found = false;
		int goal = 0 + ( 2 * new Random().nextInt(4) );
		for ( int i = 0; i < 4 && ! found; i++ ) {
			goal = getNextBoxBorderPos( goal, ( 2 * i ) );
			if ( getBox( goal ) == Board.PLAYER_EMPTY )
				found = true;
		}
		if (! found )
			goal = -2 ;
		return goal;
	}

	/**
	 * The same walk from a random odd start covers all four edges, and -9 means none is free.
	 */
	private int getBoxPosAnyLateralFree() {
		boolean found = false;
		int goal = 1 + ( 2 * new Random().nextInt(4) );
		for ( int i = 0; i < 4 && ! found; i++ ) {
			goal = getNextBoxBorderPos( goal, ( 2 * i ) );
			if ( getBox( goal ) == Board.PLAYER_EMPTY )
				found = true;
		}
		if (! found )
			goal = -9;
		return goal;
	}

	// Border boxes are numbered 0-7 around the board (8 is the center), so moving wraps modulo 8.
	private int getNextBoxBorderPos( int boxIndex, int advanceBoxIndex ) {

		// Java's % keeps the sign of the left operand, so negative sums add 8: (0, -1) gives 7,
		// and (6, 3) gives 9 % 8 = 1.
		int res = ( boxIndex + advanceBoxIndex );
		return (res >= 0 ? res % 8 : res % 8 + 8 );
		
	}
	
	/**
	 * Returns false without changing anything for an out-of-range box, an occupied box or a
	 * finished game.
	 */
	public boolean play( int idBox )  {
		
		// Read before changeCurrentPlayer, so the mark belongs to the player who is moving.
		int player = getCurrentPlayer();

		if ( idBox < 0 || idBox >= MAX_BOXES || isEnded() )
			return false;
		
		try {
			if ( getBox( idBox ) != Board.PLAYER_EMPTY ) {
				return false;
			}
			this.setBox( idBox, player );
			// addMove must run before incrementPlayNumber because it indexes by playNumber - 1,
			// and the status must be computed after the increment.
			addMove( idBox );
			changeCurrentPlayer();
			incrementPlayNumber();
			setStatus( getUpdatedStatus( ) );
			return true;
		} catch ( IncorrectPositionException e ) {
			return false;
		} catch ( IncorrectPlayerException e ) {
			return false;
		}
					
	}
	
	public boolean isEnded() {
		return getStatus() != Board.STATUS_PLAYING;
	}
		
	private int getUpdatedStatus( ) {
		
		// Up to playNumber 5 at most four moves exist, so no player can hold three in a line.
		if ( getPlayNumber() <= 5 )
			return Board.STATUS_PLAYING;

		// Player one is checked first, so linesWinner keeps player one's lines when player one
		// wins.
		if ( getThreeInLine( Board.PLAYER_ONE ) > -1 )
			return Board.STATUS_WIN_ONE;

		if ( getThreeInLine( Board.PLAYER_TWO ) > -1 )
			return Board.STATUS_WIN_TWO;

		// If no one has won, the game stays in play until playNumber reaches 10, when the board is
		// full.
		if ( getPlayNumber()  < MAX_BOXES + 1 )
			return Board.STATUS_PLAYING;
		
		return Board.STATUS_TIE;

	}

	/**
	 * Records every completed line for the player and returns the first line's index, or -1 if
	 * there is none.
	 */
	public int getThreeInLine( int player ) {
		this.linesWinner = new int [] { -1, -1, -1, -1, -1, -1, -1, -1 };
		int j = 0;
		for ( int i = 0; i < combinations.length; i++ ) {
			if ( getCantInLine ( combinations[i], player ) == 3 ) {
				linesWinner[j++] = i;
			}
		}
		return linesWinner[0];
	}

	/**
	 * Restores the starting state: empty boxes, player one to move, cleared moves, play 1 and
	 * playing status.
	 */
	public void reset() {
		try {
			for ( int i = 0; i < Board.MAX_BOXES; i++ ) {
				this.setBox( i , Board.PLAYER_EMPTY );
			}
			this.setCurrentPlayer( Board.PLAYER_ONE );
			// cleanMoves writes into moves, so the array must already exist; the constructor
			// allocates it before calling reset.
			cleanMoves();
			this.setPlayNumber( 1 );
			this.setStatus( Board.STATUS_PLAYING );
		} catch ( IncorrectPlayerException e ) {
		} catch ( IncorrectPositionException e) {
			e.printStackTrace();
		}
	}

	public boolean isCurrentPlayerComputer() {
		return this.getTypeCurrentPlayer() != Board.TYPE_HUMAN;
	}

	public boolean isCurrentPlayerHuman() {
		return this.getTypeCurrentPlayer() == Board.TYPE_HUMAN;
	}

	/**
	 * Any current player other than PLAYER_ONE is treated as player two.
	 */
	public int getTypeCurrentPlayer() {
		if ( getCurrentPlayer() == Board.PLAYER_ONE )
			return getTypePlayerOne();
		else 
			return getTypePlayerTwo();
	}

	private void incrementPlayNumber() {
		this.setPlayNumber( getPlayNumber() + 1 );
	}

	private void changeCurrentPlayer() {
		try {
			if ( getCurrentPlayer() == Board.PLAYER_ONE ) {
				this.setCurrentPlayer( Board.PLAYER_TWO );
			} else {
				this.setCurrentPlayer( Board.PLAYER_ONE );
			}
		} catch ( IncorrectPlayerException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * getBox returns -1 for an out-of-range index, so such an index counts as occupied and not
	 * free.
	 */
	public boolean isBoxOccupied( int idBox ) {
		return getBox( idBox) != Board.PLAYER_EMPTY;
	}
	
	public boolean isBoxFree( int idBox ) {
		return getBox( idBox ) == Board.PLAYER_EMPTY;
	}

	private void cleanMoves() {
		for ( int i = 0; i < Board.MAX_BOXES; i++ ) {
			moves[ i ] = -1;
		}
	}

	/**
	 * playNumber has not been incremented yet, so the first move goes into moves[0].
	 */
	private void addMove( int idBox ) {
		this.moves[ getPlayNumber() - 1 ] = idBox;
	}

	/**
	 * After two moves playNumber is 3, so this reads moves[1]; before any move it returns -1.
	 */
	public int getLastMove() {
		if ( getPlayNumber() == 1 )
			return -1;
		return moves[ getPlayNumber() - 2 ];
	}

	public Board() {
		this ( Board.TYPE_HUMAN, Board.TYPE_HUMAN );
	}

	/**
	 * Types are validated first, and the arrays are allocated before reset fills them.
	 */
	public Board( int typePlayerOne, int typePlayerTwo ) {

		try {
			this.setTypePlayerOne( typePlayerOne );
			this.setTypePlayerTwo( typePlayerTwo );
			this.setCurrentPlayer( Board.PLAYER_ONE );
			this.setBoxes(new int[ Board.MAX_BOXES ]);	
			this.setMoves( new int[ Board.MAX_BOXES ] );
			reset();
		} catch ( IncorrectTypePlayerException e ) {
			e.printStackTrace();
		} catch ( IncorrectPlayerException e ) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Returns the board's own array, so callers see later moves.
	 */
	public int[] getBoxes() {
		return boxes;
	}

	private void setBoxes(int[] boxes) {
		this.boxes = boxes;
	}

	/**
	 * Accepts PLAYER_EMPTY so that a box can be cleared, as reset and the fork search do.
	 */
	private void setBox( int idBox, int idPlayer )
			throws IncorrectPositionException, IncorrectPlayerException {
		
		if ( idPlayer != Board.PLAYER_EMPTY 
				&& idPlayer != Board.PLAYER_ONE
				&& idPlayer != Board.PLAYER_TWO ) {
			throw new IncorrectPlayerException( "Invalid player: " + idPlayer );
		}

		if ( idBox < 0 || idBox >= Board.MAX_BOXES ) {
			throw new IncorrectPositionException( "Position = " + idBox );
		}
		
		boxes[ idBox ] = idPlayer;
	
	}

	/**
	 * An out-of-range index gives -1 instead of throwing.
	 */
	public int getBox(int idBox) {
		if ( idBox < 0 || idBox >= Board.MAX_BOXES ) {
			return -1;
		} else {
			return boxes[ idBox ];
		}
	}

	public int getTypePlayerOne() {
		return typePlayerOne;
	}

	public void setTypePlayerOne(int idTypePlayerOne)
			throws IncorrectTypePlayerException {

		if ( idTypePlayerOne != Board.TYPE_HUMAN
				&& idTypePlayerOne != Board.TYPE_COMPUTER_EASY
				&& idTypePlayerOne != Board.TYPE_COMPUTER_MEDIUM
				&& idTypePlayerOne != Board.TYPE_COMPUTER_HARD ) {
			throw new IncorrectTypePlayerException(
					"Incorrect type player exception: " + idTypePlayerOne );
		}

		this.typePlayerOne = idTypePlayerOne;
	}

	public int getTypePlayerTwo() {
		return typePlayerTwo;
	}

	public void setTypePlayerTwo(int idTypePlayerTwo)
			throws IncorrectTypePlayerException {
		if ( idTypePlayerTwo != Board.TYPE_HUMAN
				&& idTypePlayerTwo != Board.TYPE_COMPUTER_EASY
				&& idTypePlayerTwo != Board.TYPE_COMPUTER_MEDIUM
				&& idTypePlayerTwo != Board.TYPE_COMPUTER_HARD ) {

			throw new IncorrectTypePlayerException(
					"Incorrect type player exception: " + idTypePlayerTwo);

		}
		this.typePlayerTwo = idTypePlayerTwo;
	}

	public int getCurrentPlayer() {
		return currentPlayer;
	}
	
	public int getOpponentPlayer() {
		return ( getCurrentPlayer() == Board.PLAYER_ONE 
				? Board.PLAYER_TWO : Board.PLAYER_ONE );
	}
	
	/**
	 * Only the two real players are accepted, never PLAYER_EMPTY.
	 */
	private void setCurrentPlayer( int currentPlayer ) throws IncorrectPlayerException {
		if ( currentPlayer != Board.PLAYER_ONE 
				&& currentPlayer != Board.PLAYER_TWO ) {
			throw new IncorrectPlayerException( "Incorrect player: " + currentPlayer );
		}
		this.currentPlayer = currentPlayer;
	}

	public int getPlayNumber() {
		return playNumber;
	}

	private void setPlayNumber(int playNumber) {
		this.playNumber = playNumber;
	}

	public int[] getMoves() {
		return moves;
	}

	private void setMoves(int[] moves) {
		this.moves = moves;
	}

	public int getStatus() {
		return status;
	}

	private void setStatus( int idStatus) {
		this.status = idStatus;
	}
	
	/**
	 * There is no bounds check here; pos must be 0-8.
	 */
	private int getMove( int pos ) {
		return getMoves()[ pos ];
	}


}
