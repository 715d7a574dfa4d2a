<html><body style="background:#0b3d5c;color:#fff"><h1>Tornado</h1><p>A new game: download it now.</p></body></html>
